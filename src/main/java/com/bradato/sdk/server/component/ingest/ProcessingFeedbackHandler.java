package com.bradato.sdk.server.component.ingest;

/**
 * Receives the feedback a component reports while it works.
 */
public interface ProcessingFeedbackHandler {

  /**
   * @param message feedback message from the component.
   */
  void processingFeedback(String message);
}
