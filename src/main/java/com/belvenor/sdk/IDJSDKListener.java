package com.belvenor.sdk;

/**
 * The game's listener as DJSDK takes it; DJSDK hands it on to _65SDK, which reports every result
 * to it.
 */
public interface IDJSDKListener extends I65SDKListener {
}
