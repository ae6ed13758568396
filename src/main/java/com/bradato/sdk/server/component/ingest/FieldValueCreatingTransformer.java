package com.bradato.sdk.server.component.ingest;

import com.bradato.sdk.BradatoException;
import com.bradato.sdk.ingest.IngestFieldValue;
import com.bradato.sdk.server.component.Stage;

import java.util.Map;

/**
 * A component that creates a mapped value for each value of its input fields.
 * @param <T> type the implementation works with.
 */
public interface FieldValueCreatingTransformer<T> extends Stage {

  /**
   * @return mapping from input field names to output field names.
   */
  Map<String, String> getFieldMapping();

  /**
   * @param fieldName name of the input field.
   * @param value     value to map.
   * @return the mapped value, or <code>null</code> to drop the value.
   * @throws BradatoException when the value cannot be mapped.
   */
  IngestFieldValue createMappedValue(String fieldName, IngestFieldValue value) throws BradatoException;
}
