package com.bradato.sdk.server.component;

/**
 * A pipeline component. The configuration and lifecycle interfaces it also implements tell which
 * calls it gets when it is started.
 */
public interface Stage {
}
