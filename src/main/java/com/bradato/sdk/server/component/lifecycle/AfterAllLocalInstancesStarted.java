package com.bradato.sdk.server.component.lifecycle;

import com.bradato.sdk.BradatoException;

/**
 * A component with work to do once every local instance has started.
 */
public interface AfterAllLocalInstancesStarted {

  /**
   * Called after all local instances have started.
   * @throws BradatoException when the work fails.
   */
  void afterAllLocalInstancesStarted() throws BradatoException;
}
