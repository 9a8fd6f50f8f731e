// Stand-in for com.taptap.sdk.AccessToken (TapTap login SDK): the token of one TapTap authorization.
package com.taptap.sdk;

public class AccessToken {
    public String kid;
    public String access_token;
    public String token_type;
    public String mac_key;
    public String mac_algorithm;
}
