package com.bradato.sdk.server.component.configuration;

/**
 * A component that is told its name before it starts.
 */
public interface ComponentNameAware {

  /**
   * @param name name of the component.
   */
  void setComponentName(String name);
}
