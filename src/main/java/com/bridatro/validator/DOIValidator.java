package com.bridatro.validator;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * DOI Validator ensures a DOI is valid.
 * Checks are for the DOI prefix (10.), the '/' separator, printable ASCII without spaces
 * and a numeric publisher code of at least four digits.
 *
 */
public class DOIValidator implements Validator {
    public static final String NULL_DOI = "DOI is null";
    public static final String INVALID_DOI_PREFIX = "DOI does not start with '10.'";
    public static final String DOI_WITHOUT_SEPARATOR = "DOI does not contain '/' separator";
    public static final String NON_NUMERIC_PUB_CODE = "Publisher code is not numeric";
    public static final String INVALID_PUB_CODE = "Publisher code is not at least four digits";
    public static final String DOI_WITH_WHITESPACES = "DOI should not contain white spaces";


    private Logger uLog = Logger.getLogger(getClass().getPackage().getName());
    private String invalidityString;

    /**
     *
     * @param doi  The DOI to validate.
     * @return  A valid or invalid status.
     */
    @Override
    public boolean validate(String doi) {
        // The result of the previous call is cleared first, because the same instance can be
        // reused for several values.
        invalidityString = "";

        boolean ret = true;

        try {
            validateDoi(doi);
            uLog.log(Level.FINE, "DOI ("+doi+") validated okay");
        } catch (ValidatorException err) {
            uLog.log(Level.INFO, "DOI "+doi+" is invalid");

            invalidityString = err.getMessage();

            ret = false;
        }

        return ret;
    }

    /**
     *
     * @return The invalidity string.
     */
    @Override
    public String getInvalidityString() {
        return invalidityString;
    }

    private void validateDoi(String in) throws ValidatorException {
        if (in == null) {
            uLog.log(Level.FINEST, NULL_DOI);
            throw new ValidatorException(NULL_DOI);
        }

        if (!in.startsWith("10.")) {
            uLog.log(Level.FINEST, INVALID_DOI_PREFIX);
            throw new ValidatorException(INVALID_DOI_PREFIX);
        }

        if (in.contains("/") == false) {
            uLog.log(Level.FINEST, DOI_WITHOUT_SEPARATOR);
            throw new ValidatorException(DOI_WITHOUT_SEPARATOR);
        }

        // Only the space character is tested here; tabs and other control characters are caught by
        // the printable-ASCII check below.
        if (in.indexOf(' ')>=0) {
            uLog.log(Level.FINEST, DOI_WITH_WHITESPACES);
            throw new ValidatorException(DOI_WITH_WHITESPACES);
        }

        // A non-printable character is reported with the same whitespace message as a space.
        if (!isAsciiPrintable(in)) {
            uLog.log(Level.FINEST, DOI_WITH_WHITESPACES);
            throw new ValidatorException(DOI_WITH_WHITESPACES);
        }


        // The publisher code is everything between the "10." prefix and the first '/', so
        // "10.1234/abc" gives "1234"; the earlier checks guarantee both ends exist.
        String pubCodeStr = in.substring(3, in.indexOf('/'));

        try {
            // Integer.valueOf would accept a leading '+' or '-', so a sign is refused first. It
            // rejects an empty code, so "10./x" fails here as non-numeric rather than as too short.
            if (pubCodeStr.startsWith("+") || pubCodeStr.startsWith("-")) {
                throw new NumberFormatException(pubCodeStr);
            }
            Integer.valueOf(pubCodeStr);
        } catch (NumberFormatException ex) {
            uLog.log(Level.FINEST, NON_NUMERIC_PUB_CODE);
            throw new ValidatorException(NON_NUMERIC_PUB_CODE);
        }

        // Length is checked on the text, not the value, so "0001" passes while "123" fails.
        if (pubCodeStr.length()<4) {
            uLog.log(Level.FINEST, INVALID_PUB_CODE);
            throw new ValidatorException(INVALID_PUB_CODE);
        }
    }

    /**
     * Checks whether the String a valid Ascii String.
     * Valid Ascii String is defined to be one where
     * each character's code value is in the range of 32 and 126.
     * @param   str the String to check
     * @return  <code>true</code> if each character's code value is in the
     *          range of 32 and 126.
     */
    public boolean isAsciiPrintable(String str) {
        int sz = str.length();
        for (int i = 0; i < sz; i++) {
            if (isAsciiPrintable(str.charAt(i)) == false) {
                return false;
            }
        }
        return true;

    }

    /**
     * Checks whether the character is a valid Ascii Character.
     * Valid Ascii Character is defined to have a code value
     * in the range of 32 and 126.
     * @param   ch the character to check
     * @return  <code>true</code> if is a valid Ascii Character
     */
    public boolean isAsciiPrintable(char ch) {
        // Printable ASCII is 32 (space) to 126 ('~'); the space itself counts as printable here,
        // so spaces must be rejected separately.
        return (ch >= 32 && ch < 127);

    }

}
