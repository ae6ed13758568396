package com.bradato.sdk.test;

import com.bradato.sdk.server.component.ingest.ProcessingFeedbackHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps every feedback message it receives, in order, so a test can read them afterwards.
 */
public class MockProcessingFeedbackHandler implements ProcessingFeedbackHandler {

  private final List<String> feedback = new ArrayList<String>();

  @Override
  public void processingFeedback(String message) {
    feedback.add(message);
  }

  /**
   * @return the messages received so far, in the order they came.
   */
  public List<String> getFeedback() {
    return feedback;
  }
}
