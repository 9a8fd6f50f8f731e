/*
 * Handles the login server's JSON reply. A reply with code -9 or without s_uid is rejected with a
 * toast. Otherwise the returned ids and token are recorded in the _65SDK singleton and in
 * SharedPreferencesHelper, and then the login is reported. The report goes to onSwitchAccount when
 * switchAccountFlag is true. Otherwise, when getIsMaxtureJfStatus is true, the uid and token are
 * posted again through the nested AsyncTask to loginUrl, and that server's reply is reported. In
 * every other case the reply itself goes to onLoginResult.
 */
package com.belvenor.sdk.utils;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.belvenor.sdk._65SDK;
import com.belvenor.sdk.verify.UToken;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AsynTaskDelegateBase implements AsynTaskDelegate{
    private static String TAG = "AsynTaskDelegateBase";

    /**
     * Set only by the constructor. When true, sendLoginResult routes the result to onSwitchAccount
     * and skips both login paths.
     */
    private boolean switchAccountFlag = false;

    public AsynTaskDelegateBase() {}

    public AsynTaskDelegateBase(boolean switchAccountFlag) {
        this.switchAccountFlag = switchAccountFlag;
    }

    public void execute(String response) {
        Log.d(TAG,"65 login ruquest servers result received");
        try{

            // A reply that is not valid JSON throws here and ends in the outer catch, so no toast
            // is shown and no callback fires.
            JSONObject jsObj = new JSONObject(response);
            String state = jsObj.optString("code");
            String msg = jsObj.optString("msg");

            // Code -9 is checked before any field is read, so nothing is stored for such a reply.
            if(TextUtils.equals("-9",state)) {
                Toast.makeText(_65SDK.getInstance().getContext(), "未成年人禁止登录", Toast.LENGTH_LONG).show();
                return;
            }

            if (response == null) {
                Toast.makeText(_65SDK.getInstance().getContext(), "login fail, login result is null", Toast.LENGTH_LONG).show();
                return;
            }
            // Parses the same text again; getJSONObject returns null instead of throwing on a
            // JSONException.
            jsObj = getJSONObject(response);
            if (jsObj == null) {
                Toast.makeText(_65SDK.getInstance().getContext(), "login fail, login result json is null", Toast.LENGTH_LONG).show();
                return;
            }

            String direct_suid = jsObj.optString("direct_suid");
            String direct_cuid = jsObj.optString("direct_cuid");
            String direct_stoken = jsObj.optString("direct_stoken");

            String accessToken = jsObj.optString("accessToken");

            String cUid = jsObj.optString("c_uid");
            String sUid = jsObj.optString("s_uid");
            String sToken = jsObj.optString("s_token");
            String app_project = jsObj.optString("app_project");
            String appChannel = jsObj.optString("appchannel");
            // ptype defaults to "0" when the key is missing. It and app_project are stored on the
            // SDK before the s_uid check, so even a rejected reply updates them.
            String ptype = jsObj.optString("ptype","0");
            _65SDK.getInstance().setOtherParams(ptype);
            _65SDK.getInstance().setAppProject(app_project);

            if (TextUtils.isEmpty(sUid)) {
                Toast.makeText(_65SDK.getInstance().getContext(), "登录失败，账号无法登录=" + msg, Toast.LENGTH_LONG).show();
                return;
            }


            // With no direct_cuid the reply is passed on unchanged. Otherwise a copy gets s_uid,
            // c_uid and s_token from the direct_ fields, while the stored ids still come from the
            // original fields. For s_uid "A" and direct_suid "B", setUid gets "A" but the
            // forwarded JSON carries "B".
            if (TextUtils.isEmpty(direct_cuid)) {
                sendLoginResult(response, cUid, sUid, sToken, appChannel, accessToken);
            } else {
                // Any failure while building the copy is swallowed, so the login is never
                // reported.
                try {
                    JSONObject loginJsonObj = new JSONObject(response);
                    loginJsonObj.put("s_uid", direct_suid);
                    loginJsonObj.put("c_uid", direct_cuid);
                    loginJsonObj.put("s_token", direct_stoken);
                    sendLoginResult(loginJsonObj.toString(), cUid, sUid, sToken,appChannel,accessToken);
                    Log.e("AsynTaskDeleg","login result replaced with direct ids");
                } catch (Exception e) {

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The token, uid, channel user id, channel name and channelToken (the reply's accessToken) are
     * all stored before any callback fires.
     */
    private void sendLoginResult(String loginResult, String cUid, String sUid, String sToken, String appChannel , String channelToken) {
        UToken uToken = new UToken();
        uToken.setUserID(sUid);
        uToken.setToken(sToken);
        _65SDK.getInstance().setTokenData(uToken);
        _65SDK.getInstance().setUid(sUid);
        SharedPreferencesHelper.getInstance().setChannelToken(_65SDK.getInstance().getContext(),channelToken);
        SharedPreferencesHelper.getInstance().setUserUId(_65SDK.getInstance().getContext(), sUid);
        SharedPreferencesHelper.getInstance().setUserChannelId(_65SDK.getInstance().getContext(), cUid);
        _65SDK.getInstance().setChannelUserId(cUid);
        _65SDK.getInstance().setAppChannelName(appChannel);

        if (switchAccountFlag) {
            _65SDK.getInstance().onSwitchAccount(35, loginResult);
            return;
        }

        if(_65SDK.getInstance().getIsMaxtureJfStatus()){

            if (!TextUtils.isEmpty(loginResult)) {
                try {

                    JSONObject jsonObject=new JSONObject();

                    // These fields are read from loginResult, so in the direct-id case they hold
                    // the direct_ values. A missing key makes getString throw, which is logged and
                    // leaves the login unreported.
                    JSONObject resultObject=new JSONObject(loginResult);
                    String s_uid=resultObject.getString("s_uid");
                    String s_token=resultObject.getString("s_token");
                    jsonObject.put("65_token",s_token);
                    jsonObject.put("65_uid",s_uid);

                    // The request parameters come from ParamsUtil.loginMap with the JSON string as
                    // channel_result. They are signed with the same SDKParams that supply
                    // loginUrl.
                    new JfLoginSend( _65SDK.getInstance().getcpxySDKParams().getString("loginUrl"),
                            ParamsUtil.loginMap(jsonObject.toString(),_65SDK.getInstance().getcpxySDKParams())).execute();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }else{
            _65SDK.getInstance().onLoginResult(4, loginResult);
        }
    }

    /**
     * Posts the parameters on a background thread, then forwards the response to onLoginResult on
     * the main thread.
     */
    @SuppressLint("StaticFieldLeak")
    class JfLoginSend extends AsyncTask<Void, Void, String> {
        private String loingUrl;
        private Map<String,String> loginParams;

        public JfLoginSend(String loingUrl, Map<String, String> loginParams) {
            this.loingUrl = loingUrl;
            this.loginParams = loginParams;
        }

        @Override
        protected String doInBackground(Void... params) {
            return _65HttpUtils.httpPost(loingUrl,loginParams);
        }

        @Override
        protected void onPostExecute(String data) {
            // A null or empty response is dropped, so a failed post produces no login callback.
            if (!TextUtils.isEmpty(data)) {
                try {
                    _65SDK.getInstance().onLoginResult(4, data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }




    private JSONObject getJSONObject(String s) {
        try {
            return new JSONObject(s);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }




}
