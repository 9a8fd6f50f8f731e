// Stand-in for com.mob.secverify.common.exception.VerifyException (carrier one-key sign-in SDK).
package com.mob.secverify.common.exception;

public class VerifyException extends Exception {

    public VerifyException(String message) {
        super(message);
    }

    public VerifyException(String message, Throwable cause) {
        super(message, cause);
    }
}
