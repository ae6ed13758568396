package com.bradato.sdk.server.component.ingest;

/**
 * A component that reports feedback through the handler it is given.
 */
public interface ProvidesProcessingFeedback {

  /**
   * @param handler handler to report feedback to.
   */
  void setProcessingFeedbackHandler(ProcessingFeedbackHandler handler);
}
