// Stand-in for com.taptap.sdk.Profile (TapTap login SDK): the signed-in TapTap user.
package com.taptap.sdk;

public class Profile {

    private final String openid;
    private final String unionid;

    Profile(String openid, String unionid) {
        this.openid = openid;
        this.unionid = unionid;
    }

    public String getOpenid() {
        return openid;
    }

    public String getUnionid() {
        return unionid;
    }
}
