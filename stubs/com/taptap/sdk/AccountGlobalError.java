// Stand-in for com.taptap.sdk.AccountGlobalError (TapTap login SDK): why an authorization failed.
package com.taptap.sdk;

public class AccountGlobalError {

    private final String error;
    private final String errorDescription;

    AccountGlobalError(String error, String errorDescription) {
        this.error = error;
        this.errorDescription = errorDescription;
    }

    public String getMessage() {
        return error + ": " + errorDescription;
    }

    public String getError() {
        return error;
    }

    public String getErrorDescription() {
        return errorDescription;
    }
}
