package com.bradato.sdk.util;

import com.bradato.sdk.ingest.IngestField;

/**
 * Creates the output field of a mapping before its values are added.
 */
public interface NewFieldCreator {

  /**
   * @param inputField      field the values come from.
   * @param outputFieldName name of the field to create.
   * @return the new output field.
   */
  IngestField createNewField(IngestField inputField, String outputFieldName);
}
