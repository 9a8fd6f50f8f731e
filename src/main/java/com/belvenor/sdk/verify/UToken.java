package com.belvenor.sdk.verify;

/**
 * A signed-in user as the framework keeps it: the uid, the SDK's own user id and the token.
 * suc is true only for a token the auth server accepted, or one built with both ids.
 */
public class UToken {

    private boolean suc;
    private String userID;
    private String sdkUserID;
    private String token;

    public UToken() {
    }

    public UToken(String userID, String sdkUserID, String token) {
        this.userID = userID;
        this.sdkUserID = sdkUserID;
        this.token = token;
        this.suc = true;
    }

    public boolean isSuc() {
        return suc;
    }

    public String getSdkUserID() {
        return sdkUserID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
