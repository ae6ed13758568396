package com.bradato.sdk.ingest;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A document pushed through the pipeline: its fields by name, in the order they were added.
 */
public class IngestDocument implements Iterable<IngestField> {

  private final Map<String, IngestField> fields = new LinkedHashMap<String, IngestField>();

  /**
   * @return the number of fields.
   */
  public int size() {
    return fields.size();
  }

  /**
   * @param name name of the field.
   * @return the field of that name, or <code>null</code> when the document lacks it.
   */
  public IngestField getField(String name) {
    return fields.get(name);
  }

  /**
   * Adds the field, or replaces the field of the same name.
   * @param field field to set.
   */
  public void setField(IngestField field) {
    fields.put(field.getName(), field);
  }

  /**
   * Appends a value to a field, creating the field when the document lacks it.
   * @param fieldName name of the field.
   * @param value     value to append.
   */
  public void addValue(String fieldName, IngestFieldValue value) {
    IngestField field = fields.get(fieldName);
    if (field == null) {
      field = new IngestField(fieldName);
      setField(field);
    }
    field.addValue(value);
  }

  @Override
  public Iterator<IngestField> iterator() {
    return fields.values().iterator();
  }
}
