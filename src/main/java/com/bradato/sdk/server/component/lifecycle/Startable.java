package com.bradato.sdk.server.component.lifecycle;

import com.bradato.sdk.BradatoException;

/**
 * A component with start-up work, run once its configuration is set.
 */
public interface Startable {

  /**
   * Starts the component.
   * @throws BradatoException when the component cannot start.
   */
  void startComponent() throws BradatoException;
}
