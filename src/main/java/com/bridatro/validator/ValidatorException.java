package com.bridatro.validator;

/**
 * Carries the reason a value is invalid; the validators catch it and keep its message.
 */
public class ValidatorException extends Exception {
    private static final long serialVersionUID = 1L;

    public ValidatorException(String message) {
        super(message);
    }
}
