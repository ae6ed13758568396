package com.bradato.sdk.server.component.configuration;

/**
 * A component that is told its qualified name before it starts.
 */
public interface QualifiedComponentNameAware {

  /**
   * @param qualifiedName qualified name of the component.
   */
  void setQualifiedComponentName(String qualifiedName);
}
