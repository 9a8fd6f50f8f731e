package com.belvenor.sdk;

/**
 * An application proxy that DJSDK can load by class name: the same hooks as the SDK's own
 * application listener.
 */
public interface IApplicationListener extends com.bradara.sdk.interfaces.IApplicationListener {
}
