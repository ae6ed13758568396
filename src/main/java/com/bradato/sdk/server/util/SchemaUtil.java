package com.bradato.sdk.server.util;

import com.bradato.sdk.schema.Schema;

/**
 * Serves the schemas that a component can use.
 */
public interface SchemaUtil {

  /**
   * @return the default schema.
   */
  Schema getDefaultSchema();

  /**
   * @param name name of the schema, or <code>null</code> for the default schema.
   * @return the schema of that name, or <code>null</code> when there is none.
   */
  Schema getSchema(String name);
}
