package com.bridatro.validator;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * ISBN Validator ensures an ISBN is valid.
 * Checks are for length (13 digits), and checksum.
 * 
 */
public class ISBNValidator implements Validator {
    public static final String NULL_ISBN = "ISBN is null";
    public static final String INVALID_LENGTH = "ISBN is wrong length - ISBNs should be 13 digits";
    public static final String BAD_CHECKSUM = "ISBN has bad checksum";

    private Logger uLog = Logger.getLogger(getClass().getPackage().getName());
    private String invalidityString;

    /**
     *
     * @param isbn The ISBN to validate.
     * @return A valid or invalid status.
     */
    @Override
    public boolean validate(String isbn) {
        invalidityString = "";

        boolean ret = true;

        try {
            validateIsbn(isbn);
            uLog.log(Level.FINE, "ISBN ("+isbn+") validated okay");
        } catch (ValidatorException err) {
            uLog.log(Level.INFO, "ISBN "+isbn+" is invalid");

            invalidityString = err.getMessage();

            ret = false;
        }

        return ret;
    }

    @Override
    public String getInvalidityString() {
        return invalidityString;
    }

    private void validateIsbn(String in) throws ValidatorException {
        if (in == null) {
            uLog.log(Level.FINEST, NULL_ISBN);
            throw new ValidatorException(NULL_ISBN);
        }

        // Hyphens are removed, so "978-0-306-40615-7" reaches the length check as 13 characters.
        String isbn = in.replaceAll("-", "");

        if (isbn.length()!=13) {
            uLog.log(Level.FINEST, INVALID_LENGTH+": "+in);
            throw new ValidatorException(INVALID_LENGTH+": "+in);
            
        }
        checksumEAN(isbn);
    }

    private void checksumEAN(String in) throws ValidatorException {
        // last digit in the ISBN-13
        int indexLastDigit = in.length() - 1;
        // the last digits in the ISBN as given in the ISBN number -- we will later checksum against this digit
        // (-1 when it is not a digit, which matches no checksum)
        int checkdigit = Character.digit(in.charAt(indexLastDigit), 10);
        // the digits preceding the last digit in the ISBN -- we will calculate a checksum off of these digits
        String mainDigits = in.substring(0, indexLastDigit);

        int remainder = calculateCheckDigitEAN(mainDigits);
        // the given check digit matches the calculated one
        if (checkdigit == remainder) {
            return;
        }
        else {
            uLog.log(Level.FINEST, BAD_CHECKSUM + " (checkdigit=" + checkdigit + " vs remainder=" + remainder + ")");
            throw new ValidatorException(BAD_CHECKSUM + " (checkdigit=" + checkdigit + " vs remainder=" + remainder + ")");

        }

    }

    private int calculateCheckDigitEAN(String in) {
        int odds = 0;
        // Indices 1, 3, 5, ... carry weight 3 and the even indices weight 1, following EAN-13
        // positions counted from 1.
        for (int i = 1; i < in.length(); i += 2) {
            char ch = in.charAt(i);
            int chValue = ch - '0';
            odds += chValue;
        }
        int odds3 = odds * 3;
        int evens = 0;
        for (int i = 0; i < in.length(); i += 2) {
            char ch = in.charAt(i);
            int chValue = ch - '0';
            evens += chValue;
        }
        int sum = odds3 + evens;
        // Example "978030640615": sum 93, 93 % 10 = 3, 10 - 3 = 7; a remainder of 0 stays 0, so
        // the result is always 0..9.
        int remainder = sum % 10;
        if (remainder > 0) {
            remainder = 10 - remainder;
        }
        return remainder;
    }

}
