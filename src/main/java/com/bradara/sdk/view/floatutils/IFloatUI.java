/*
 * Declares the single teardown call, destoryFloat, that a float UI provides.
 */
package com.bradara.sdk.view.floatutils;

public interface IFloatUI {

    void destoryFloat();
}
