package com.bradato.sdk.server.component.lifecycle;

import com.bradato.sdk.BradatoException;

/**
 * A component with work to do once the local node has started.
 */
public interface AfterLocalNodeStartup {

  /**
   * Called after the local node has started.
   * @throws BradatoException when the work fails.
   */
  void afterLocalNodeStartup() throws BradatoException;
}
