/*
 * Unchecked exception for DAO code that looked up data it had every reason to expect and found
 * none. Each constructor only forwards its message, its cause or both to DaoRuntimeException, so
 * callers can chain an underlying failure without declaring it.
 */
package com.bridatro.dao;

/**
 * Exception class which is to be thrown to indicate that the DAO was unable to
 * find certain information which was semantically expected to be there.  This
 * will often be a manifestation that data is missing in the database, although
 * one could argue that if one uses the surrogate keys from the database that
 * this should never happen.
 * <p>This exception is unchecked rather than checked.</p>
 *
 */
public class ExpectedDataNotFoundException extends DaoRuntimeException
{
  /**
   * Default UID
   */
  private static final long serialVersionUID = 1L;

  /**
   * No parameters, no message
   */
  public ExpectedDataNotFoundException() {
    super();
  }

  /**
   * Provide a message
   */
  public ExpectedDataNotFoundException(String message) {
    super(message);
  }

  /**
   * Provide a cause
   */
  public ExpectedDataNotFoundException(Throwable cause) {
    super(cause);
  }

  /**
   * Provide a message and cause
   */
  public ExpectedDataNotFoundException(String message, Throwable cause) {
    // Keeping both values lets a log show the DAO's own context next to the stack trace of the
    // failure that caused it.
    super(message, cause);
  }
}
