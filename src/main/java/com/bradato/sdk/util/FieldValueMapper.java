package com.bradato.sdk.util;

import com.bradato.sdk.ingest.IngestFieldValue;

/**
 * Maps one value of a named field.
 */
public interface FieldValueMapper {

  /**
   * @param fieldName name of the input field.
   * @param value     value to map.
   * @return the mapped value, or <code>null</code> to drop the value.
   */
  IngestFieldValue createMappedValue(String fieldName, IngestFieldValue value);
}
