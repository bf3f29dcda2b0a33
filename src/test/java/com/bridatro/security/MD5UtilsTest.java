/*
 * Checks that MD5Utils returns the lowercase hex MD5 of a string and that validDigest accepts a
 * digest only for the same input and in the same case.
 */
package com.bridatro.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MD5UtilsTest {

  @Test
  public void digestIsLowercaseHexAndValidates() {
    String digest = MD5Utils.createDigest("hello");
    assertEquals("5d41402abc4b2a76b9719d911017c592", digest);
    assertTrue(MD5Utils.validDigest("hello", digest));
    assertFalse(MD5Utils.validDigest("hello!", digest));
    assertFalse(MD5Utils.validDigest("hello", digest.toUpperCase()));
  }
}
