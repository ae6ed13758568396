package com.bradato.sdk;

/**
 * Checked exception thrown by components when configuration, start-up or processing fails.
 */
public class BradatoException extends Exception {

  private static final long serialVersionUID = 1L;

  /**
   * @param message description of the failure.
   */
  public BradatoException(String message) {
    super(message);
  }
}
