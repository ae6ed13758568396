package com.bradato.sdk.schema;

/**
 * A named schema that components look up through a {@link com.bradato.sdk.server.util.SchemaUtil}.
 */
public class Schema {

  private final String name;

  /**
   * @param name name of the schema.
   */
  public Schema(String name) {
    this.name = name;
  }

  /**
   * @return the name of the schema.
   */
  public String getName() {
    return name;
  }
}
