/*
 * Unchecked exception that carries only a message, so callers need not declare it.
 */
package com.bridatro.i18n;

public class UnrecognisedLocaleException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public UnrecognisedLocaleException(String message) {
		super(message);
	}
}
