package com.bridatro.validator;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * ISBN-10 Validator ensures an ISBN-10 is valid.
 * Checks are for length, and checksum.
 *
 */
public class ISBN10Validator implements Validator {
    public static final String NULL_ISBN = "ISBN is null";
    public static final String INVALID_LENGTH = "ISBN is wrong length - ISBN-10s should be 10 digits";
    public static final String BAD_CHECKSUM = "ISBN has bad checksum";

    private Logger uLog = Logger.getLogger(getClass().getPackage().getName());
    private String invalidityString;

    /**
     *
     * @param isbn The ISBN-10 to validate.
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

        // Hyphens are removed before the length test, so "0-306-40615-2" counts as 10 characters.
        String isbn = in.replaceAll("-", "");

        if (isbn.length()!=10) {
            uLog.log(Level.FINEST, INVALID_LENGTH+": "+in);
            throw new ValidatorException(INVALID_LENGTH+": "+in);

        }
        // Characters are not checked to be digits; a non-digit in the first nine positions just
        // shifts the sum.
        calculateCheckSum(isbn);
    }

    /**
     * Checks the last character of the ISBN-10 against the check digit calculated from the preceding digits.
     * 
     * @param in
     */
    private void calculateCheckSum(String in) throws ValidatorException {
        // last digit in the ISBN-10
        int indexLastDigit = in.length() - 1;
        // the last digits in the ISBN as given in the ISBN number -- we will later checksum against this digit
        String checkdigitStr = in.substring(indexLastDigit);
        // the digits preceding the last digit in the ISBN -- we will calculate a checksum off of these digits
        String mainDigits = in.substring(0, indexLastDigit);

        String checkSum = calculateCheckDigit(mainDigits);
        // the given check digit matches the calculated one
        if (checkdigitStr.equalsIgnoreCase(checkSum)) {
            return;
        }
        else {
            uLog.log(Level.FINEST, BAD_CHECKSUM + " (checkdigit=" + checkdigitStr + " vs check sum=" + checkSum + ")");
            throw new ValidatorException(BAD_CHECKSUM + " (checkdigit=" + checkdigitStr + " vs checksum=" + checkSum + ")");
        }

    }

    //ISBN Validation for ISBN-10 Codes
    private String calculateCheckDigit(String string9) {
        int sum = 0;
        for (int i = 0; i < string9.length(); i++) {
            char ch = string9.charAt(i);
            // Weights run from 10 down to 2 over the nine main digits.
            int multiplier = 10 - i;
            int chValue = ch - '0';
            int product = chValue * multiplier;
            sum += product;
        }
        // Example "030640615": sum 130, 130 % 11 = 9, 11 - 9 = 2, so the check digit is "2".
        int remainder = sum % 11;
        // remainder is 0..10, so check is 1..11; 10 maps to "X" and 11 to "0", and "Error" is
        // never returned for a nine-character input.
        int check = 11 - remainder;
        String resultStr = "Error";
        if (check < 10) {
            resultStr = "" + check;
        } else if (check == 10) {
            resultStr = "X";
        } else if (check == 11) {
            resultStr = "0";
        }
        return resultStr;
    }


}
