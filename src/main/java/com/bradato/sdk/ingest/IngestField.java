package com.bradato.sdk.ingest;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

/**
 * A named, ordered list of values in an ingest document.
 */
public class IngestField {

  private final String name;
  private final List<IngestFieldValue> values = new ArrayList<IngestFieldValue>();

  /**
   * @param name name of the field.
   */
  public IngestField(String name) {
    this.name = name;
  }

  /**
   * @return the name of the field.
   */
  public String getName() {
    return name;
  }

  /**
   * @param value value to append to the field.
   */
  public void addValue(IngestFieldValue value) {
    values.add(value);
  }

  /**
   * @return an iterator over the values whose <code>remove()</code> and <code>set()</code> change
   *         this field.
   */
  public ListIterator<IngestFieldValue> iterator() {
    return values.listIterator();
  }
}
