package com.bridatro.validator;

/**
 * getInvalidityString describes the most recent validate call only; implementations keep it in
 * instance state, so a shared instance is not suited to concurrent use.
 */
public interface Validator {
    /**
     * Accepts a  String to be validated.
     *
     * @param value
     * @return A valid or invalid status.
     */
    public boolean validate(String value);

    /**
     * Retrieve the invalidity string
     * @return String  The invalidity string.
     */
    public String getInvalidityString();
}
