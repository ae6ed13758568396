package com.bradato.sdk.ingest;

/**
 * One value of a field of an ingest document.
 */
public class IngestFieldValue {

  private final Object value;

  /**
   * @param value the value held.
   */
  public IngestFieldValue(Object value) {
    this.value = value;
  }

  /**
   * @return the value held.
   */
  public Object getValue() {
    return value;
  }

  /**
   * @return a new field value holding the same value.
   */
  @Override
  public IngestFieldValue clone() {
    return new IngestFieldValue(value);
  }
}
