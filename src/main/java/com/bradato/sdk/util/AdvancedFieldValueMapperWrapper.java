package com.bradato.sdk.util;

import com.bradato.sdk.ingest.IngestDocument;
import com.bradato.sdk.ingest.IngestField;
import com.bradato.sdk.ingest.IngestFieldValue;

/**
 * Hands each value, with its field's name, to a {@link FieldValueMapper}.
 */
public class AdvancedFieldValueMapperWrapper implements AdvancedFieldValueMapper {

  private final FieldValueMapper mapper;

  /**
   * @param mapper mapper that maps each value.
   */
  public AdvancedFieldValueMapperWrapper(FieldValueMapper mapper) {
    this.mapper = mapper;
  }

  @Override
  public IngestFieldValue createMappedValue(IngestDocument doc, IngestField field, IngestFieldValue value) {
    return mapper.createMappedValue(field.getName(), value);
  }
}
