package com.belvenor.sdk.verify;

import com.belvenor.sdk.DJSDK;
import com.belvenor.sdk.utils._65HttpUtils;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Checks a channel login result with the auth server that the _65_AUTH_URL setting names.
 * Runs on a worker thread (DJSDK's AuthTask).
 */
public class _65Verify {

    /**
     * Posts the login result as "extension"; an answer with code 0 gives a token with the
     * data's userID, sdkUserID and token, anything else a token that is not suc.
     */
    public static UToken auth(String result) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("extension", result);
        String answer = _65HttpUtils.httpPost(DJSDK.getInstance().getAuthURL(), params);
        try {
            JSONObject json = new JSONObject(answer);
            if (json.optInt("code", -1) == 0) {
                JSONObject data = json.getJSONObject("data");
                return new UToken(data.optString("userID"), data.optString("sdkUserID"), data.optString("token"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new UToken();
    }
}
