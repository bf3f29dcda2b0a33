package com.bridatro.cache;

/**
 * Unchecked, since CacheFactory throws it from its static initializer and from getCache.
 */
public class CacheException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public CacheException(Throwable cause) {
		super(cause);
	}

	public CacheException(String message, Throwable cause) {
		super(message, cause);
	}
}
