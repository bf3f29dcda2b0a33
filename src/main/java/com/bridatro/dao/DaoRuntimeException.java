/*
 * Offers all four usual RuntimeException constructors, without arguments or with message, cause or
 * both, and each passes straight to the superclass.
 */
package com.bridatro.dao;

/**
 * Unchecked parent of the DAO exceptions.
 */
public class DaoRuntimeException extends RuntimeException {
  private static final long serialVersionUID = 1L;

  public DaoRuntimeException() {
    super();
  }

  public DaoRuntimeException(String message) {
    super(message);
  }

  public DaoRuntimeException(Throwable cause) {
    super(cause);
  }

  public DaoRuntimeException(String message, Throwable cause) {
    super(message, cause);
  }
}
