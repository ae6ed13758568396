package com.bradato.sdk.server.component.configuration;

import com.bradato.sdk.server.util.SchemaUtil;

/**
 * A component that is handed the schema helper before it starts.
 */
public interface SchemaUtilAware {

  /**
   * @param schemaUtil schema helper the component uses.
   */
  void updateSchemaUtil(SchemaUtil schemaUtil);
}
