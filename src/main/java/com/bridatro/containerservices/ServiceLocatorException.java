package com.bridatro.containerservices;

/**
 * Unchecked, so a lookup failure passes through code that catches NamingException only.
 */
public class ServiceLocatorException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public ServiceLocatorException(Throwable cause) {
		super(cause);
	}

	public ServiceLocatorException(String message) {
		super(message);
	}

	public ServiceLocatorException(String message, Throwable cause) {
		super(message, cause);
	}
}
