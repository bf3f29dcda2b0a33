package com.bridatro.validator;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * ISSN Validator ensures an ISSN is valid.
 * Checks are for length and checksum.
 * 
 */
public class ISSNValidator implements Validator {
    public static final String NULL_ISSN = "ISSN is null";
    public static final String ALL_ZEROES = "ISSN is all zeroes";
    public static final String INVALID_LENGTH = "ISSN is wrong length";
    public static final String BAD_CHECKSUM = "ISSN has bad checksum";

    private static final Logger LOG = Logger.getLogger(ISSNValidator.class);
    private String invalidityString;

    /**
     *
     * @param issn The ISSN to validate.
     * @return A valid or invalid status.
     */
    @Override
    public boolean validate(String issn) {
        invalidityString = "";

        boolean ret = true;

        try {
            validateIssn(issn);
            LOG.log(Level.DEBUG, "ISSN (" + issn + ") validated okay");
        } catch (ValidatorException err) {
            LOG.log(Level.WARN, "ISSN "+issn+" is invalid");

            invalidityString = err.getMessage();

            ret = false;
        }

        return ret;
    }

    @Override
    public String getInvalidityString() {
        return invalidityString;
    }

    private void validateIssn(String in) throws ValidatorException {
        if (in == null) {
            LOG.log(Level.WARN, NULL_ISSN);
            throw new ValidatorException(NULL_ISSN);
        }

        String issn = in.replaceAll("-", "");
        // Upper-casing lets a lowercase 'x' check digit compare equal to "X".
        issn = issn.toUpperCase();

        // the all-zero ISSN is rejected
        if (issn.equals("00000000")){
            LOG.log(Level.WARN, ALL_ZEROES);
            throw new ValidatorException(ALL_ZEROES);
        }

        if (issn.length()!=8) {
            LOG.log(Level.WARN, INVALID_LENGTH+": "+in);
            throw new ValidatorException(INVALID_LENGTH + ": "+in);

        }
        checksumISSN(issn);
    }

    private void checksumISSN(String in) throws ValidatorException {
        // last digit in the ISSN
        int indexLastDigit = in.length() - 1;
        // the last digits in the ISSN as given in the ISSN number -- we will later checksum against this digit
        String checkdigit = in.substring(indexLastDigit);
        // the digits preceding the last digit in the ISSN -- we will calculate a checksum off of these digits
        String mainDigits = in.substring(0, indexLastDigit);

        String remainder = calculateCheckDigitISSN(mainDigits);
        // the given check digit matches the calculated one
        if (checkdigit.equals(remainder)) {
            return;
        }
        else {
            LOG.log(Level.WARN, BAD_CHECKSUM + " (checkdigit=" + checkdigit + " vs remainder=" + remainder + ")");
            throw new ValidatorException(BAD_CHECKSUM + " (checkdigit=" + checkdigit + " vs remainder=" + remainder + ")");

        }

    }

    //ISSN Validation
    public static String calculateCheckDigitISSN(String in) {
        int sum = 0;
        for (int i = 0; i < in.length(); i++) {
            char ch = in.charAt(i);
            int chValue = ch - '0';
            // The seven main digits are weighted 8 down to 2.
            int weight = in.length() - i + 1;
            int product = chValue * weight;
            sum += product;
        }
        // Example "0317847": sum 162, 162 % 11 = 8, 11 - 8 = 3, so the check digit is "3"; a
        // remainder of 0 stays "0".
        int remainder = sum % 11;
        if (remainder > 0) {
            remainder = 11 - remainder;
        }

        //There is never a 10 in the check digit position.
        if (remainder == 10){
            return "X";
        }

        return String.valueOf(remainder);
    }


}
