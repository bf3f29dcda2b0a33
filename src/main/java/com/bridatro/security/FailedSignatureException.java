package com.bridatro.security;

/**
 * Exception thrown when a signature could not be created or verified.
 */
public class FailedSignatureException extends RuntimeException {
  /**
   * The serialVersionUID.
   */
    private static final long serialVersionUID = 1L;
	
  /**
   * Constructs an exception with the specified detail message.
   * 
   * @param expressionString The invalid expression that generated this exception.
   */
  public FailedSignatureException( String expressionString) {
    // The given text is prefixed with "InvalidSignature: ", so getMessage() never returns it
    // unchanged.
    super( "InvalidSignature: " + expressionString);
  }
  
  /**
   * Constructs an exception with the specified cause.
   * 
   * @param cause The cause of the exception.
   */
  public FailedSignatureException( Throwable cause) {
    // Keeps the original exception as the cause, so the message comes from the cause rather than
    // from the prefix.
    super( cause);
  }
}
