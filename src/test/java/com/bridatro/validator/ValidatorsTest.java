/*
 * Checks the DOI, ISBN-10, ISBN-13, ISSN and XML well-formedness validators. Each accepts a valid
 * value, and for each bad value validate returns false and getInvalidityString starts with the
 * constant for the rule that failed. After a valid value the DOI validator reports an empty
 * string, while the XML validator reports null. The XML test also takes the column a plain parser
 * reports, to check where the validator's error message points.
 */
package com.bridatro.validator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.xml.sax.SAXParseException;

public class ValidatorsTest {

    /**
     * The value and the invalidity string are passed as failure messages so a failing run shows
     * which input broke; a null value prints as null.
     */
    private static void assertInvalid(Validator validator, String value, String expectedStart) {
        assertFalse(value, validator.validate(value));
        assertTrue(validator.getInvalidityString(), validator.getInvalidityString().startsWith(expectedStart));
    }

    @Test
    public void doiPassesWhenWellFormedAndFailsEachRule() {
        DOIValidator validator = new DOIValidator();
        assertTrue(validator.validate("10.1000/xyz-123"));
        assertEquals("", validator.getInvalidityString());
        assertInvalid(validator, null, DOIValidator.NULL_DOI);
        assertInvalid(validator, "11.1000/xyz", DOIValidator.INVALID_DOI_PREFIX);
        assertInvalid(validator, "10.1000.xyz", DOIValidator.DOI_WITHOUT_SEPARATOR);
        // Both a space and a tab count as whitespace.
        assertInvalid(validator, "10.1000/x yz", DOIValidator.DOI_WITH_WHITESPACES);
        assertInvalid(validator, "10.1000/x\tyz", DOIValidator.DOI_WITH_WHITESPACES);
        assertInvalid(validator, "10.10a0/xyz", DOIValidator.NON_NUMERIC_PUB_CODE);
        // 10.1000 passes while 10.100 fails, so three digits are too few for the publisher code.
        assertInvalid(validator, "10.100/xyz", DOIValidator.INVALID_PUB_CODE);
    }

    @Test
    public void isbn10ChecksDigitsAndLength() {
        ISBN10Validator validator = new ISBN10Validator();
        // Hyphens are ignored; with weights 10 down to 1, the digits 0306406152 sum to
        // 27+42+24+24+3+10+2 = 132, a multiple of 11.
        assertTrue(validator.validate("0-306-40615-2"));
        assertTrue("an X check digit", validator.validate("0-8044-2957-X"));
        assertInvalid(validator, "0-306-40615-3", ISBN10Validator.BAD_CHECKSUM);
        assertInvalid(validator, "0-306-4061", ISBN10Validator.INVALID_LENGTH);
        assertInvalid(validator, null, ISBN10Validator.NULL_ISBN);
    }

    @Test
    public void isbn13ChecksDigitsAndLength() {
        ISBNValidator validator = new ISBNValidator();
        // The weights alternate 1 and 3, and the thirteen digits sum to 100, a multiple of 10.
        assertTrue(validator.validate("978-0-306-40615-7"));
        assertInvalid(validator, "978-0-306-40615-8", ISBNValidator.BAD_CHECKSUM);
        // X is not accepted as an ISBN-13 check digit, and it is reported as a bad checksum rather
        // than a bad character.
        assertInvalid(validator, "978-0-306-40615-X", ISBNValidator.BAD_CHECKSUM);
        // A valid ISBN-10 is refused here for its length.
        assertInvalid(validator, "0-306-40615-2", ISBNValidator.INVALID_LENGTH);
        assertInvalid(validator, null, ISBNValidator.NULL_ISBN);
    }

    @Test
    public void issnChecksDigitsLengthAndZeroes() {
        ISSNValidator validator = new ISSNValidator();
        // With weights 8 down to 2, the first seven digits give 21+6+35+32+12+14 = 120; 120 mod 11
        // is 10, and 11 - 10 = 1 is the check digit.
        assertTrue(validator.validate("0317-8471"));
        assertTrue("a lowercase x check digit", validator.validate("2434-561x"));
        assertInvalid(validator, "0317-8472", ISSNValidator.BAD_CHECKSUM);
        assertInvalid(validator, "0317-847", ISSNValidator.INVALID_LENGTH);
        // All zeroes satisfy the mod-11 sum, so the validator needs a separate rule to refuse
        // them.
        assertInvalid(validator, "0000-0000", ISSNValidator.ALL_ZEROES);
        assertInvalid(validator, null, ISSNValidator.NULL_ISSN);
    }

    @Test
    public void xmlFragmentsParseAndErrorsCountColumnsFromTheCallersText() throws Exception {
        XMLWellFormedValidator validator = new XMLWellFormedValidator();
        // Two top-level elements are accepted, so the value is checked as a fragment rather than
        // as a whole document.
        assertTrue(validator.validate("<a>1</a><b/>"));
        assertNull(validator.getInvalidityString());

        String broken = "<a></b>";
        // The column a plain DOM parser reports for the bare text is the expected value, so the
        // validator's message must count columns from the start of the text it was given.
        int column = 0;
        try {
            DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new ByteArrayInputStream(broken.getBytes("UTF-8")));
        } catch (SAXParseException e) {
            column = e.getColumnNumber();
        }
        assertFalse(validator.validate(broken));
        assertTrue(validator.getInvalidityString(),
            validator.getInvalidityString().endsWith("(line: 1, column: " + column + ")"));
    }
}
