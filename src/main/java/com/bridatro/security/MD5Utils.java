package com.bridatro.security;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Utility to generate MD5 digests from strings and validate them.
 */
public class MD5Utils {

  /**
   * Creates an MD5 hash of the data and returns it as a lowercase hex string.
   * 
   * @param data the data to be hashed
   * @return the digested data
   */
  public static String createDigest(String data) {
    return convertToHex(makeMd5Digest(data));
  }
  
  /**
   * Verifies that the given hashed digest is valid.
   * 
   * @param data the data to digest and validate against
   * @param digest MD5 hashed digest
   * @return true if digest is valid, false otherwise
   */
    public static boolean validDigest(String data, String digest) {
        // Case-sensitive comparison against lowercase hex, so an uppercase digest of the same data
        // returns false. A null digest throws NullPointerException.
        return digest.equals(createDigest(data));
  }
  
  /**
   * Converts a byte to a hex string.
   * 
   * @param x the byte to be converted
   * @return the hexadecimal String
   */
    private static String hexDigit(byte x) {
    StringBuffer sb = new StringBuffer();
    char c;
    // The shift sign-extends negative bytes, and the mask keeps only the high nibble. For example,
    // (byte)0xAB gives 0xA, written as 'a'.
    c = (char) ( (x >> 4) & 0xF);
    if (c > 9) {
      // Values 10 to 15 map to 'a' to 'f', so the output is always lowercase.
      c = (char) ( (c - 10) + 'a');
    } else {
      c = (char) (c + '0');
    }
    sb.append(c);
    // The low nibble of 0xAB is 0xB, giving 'b'. Together the two characters are "ab", always two
    // characters per byte.
    c = (char) (x & 0xF);
    if (c > 9) {
      c = (char) ( (c - 10) + 'a');
    } else {
      c = (char) (c + '0');
    }
    sb.append(c);
    return sb.toString();
  }


  /**
   * Returns the MD5 hash value of the string data.
   * 
   * @param data the string to be digested
   * @return the MD5 digest
   */
    private static byte[] makeMd5Digest(String data) throws FailedSignatureException {
    byte[] bytes = null;
    try {
      // set up the MD5 class
      MessageDigest md5 = MessageDigest.getInstance("MD5");

      // reset it
      md5.reset();

      // now update the data
      md5.update(data.getBytes());

      // get the digest/hash
      bytes = md5.digest();

    } catch (NoSuchAlgorithmException e) {
      // A missing MD5 provider surfaces as an unchecked FailedSignatureException rather than a
      // checked exception.
      throw new FailedSignatureException(e);
    }
    return bytes;
  }

  /**
   * Converts a byte[] array in to a hex string.
   * 
   * @param bytes the array to be converted
   * @return the converted hexadecimal String
   */
    private static String convertToHex(byte bytes[]) {
    StringBuffer sb = new StringBuffer();
    // 16 digest bytes give a 32-character string.
    for (int i = 0; i < bytes.length; i++) {
      sb.append(hexDigit(bytes[i]));
    }
    return sb.toString();
  }

}
