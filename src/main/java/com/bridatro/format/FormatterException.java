package com.bridatro.format;

/**
 * Thrown when a template cannot be found, read or rendered.
 */
public class FormatterException extends Exception {
	private static final long serialVersionUID = 1L;

	public FormatterException(String message, Throwable cause) {
		super(message, cause);
	}
}
