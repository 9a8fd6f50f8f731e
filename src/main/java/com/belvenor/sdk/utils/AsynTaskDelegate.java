package com.belvenor.sdk.utils;

/**
 * Receives the server's answer to a ReqTask, on the main thread.
 */
public interface AsynTaskDelegate {

    void execute(String response);
}
