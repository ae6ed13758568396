package com.bradato.sdk.util;

import com.bradato.sdk.ingest.IngestDocument;
import com.bradato.sdk.ingest.IngestField;
import com.bradato.sdk.ingest.IngestFieldValue;

/**
 * Maps one value of a field, seeing the whole document and field it comes from.
 */
public interface AdvancedFieldValueMapper {

  /**
   * @param doc   document the field belongs to.
   * @param field input field.
   * @param value value to map.
   * @return the mapped value, or <code>null</code> to drop the value.
   */
  IngestFieldValue createMappedValue(IngestDocument doc, IngestField field, IngestFieldValue value);
}
