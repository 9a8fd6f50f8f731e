/*
 * Connects the game framework's SDK adapter to the GameSDK channel SDK and to ThreeAdPlatfrom
 * reporting. Login, payment and role-data upload go to GameSDK, and the callbacks of its
 * ISdkListener are turned into _65SDK result codes such as 1/2 for init, 8 for logout, 35 for
 * switch and 40/41/47 for real-name age. Settings from parseSDKParams (aid, hostUrl, mBuyNumber)
 * and role and server fields from submitExtraData are kept on one shared instance. pay reads both
 * sets of fields, so parseSDKParams should run before initSDK and submitExtraData before pay.
 * Payment is opened only after the check_pay.php endpoint under hostUrl approves it.
 */
package com._65.sdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.Toast;

import com.belvenor.sdk.IActivityCallback;
import com.belvenor.sdk.PayParams;
import com.belvenor.sdk.SDKParams;
import com.belvenor.sdk.UserExtraData;
import com.belvenor.sdk._65Application;
import com.belvenor.sdk._65SDK;
import com.belvenor.sdk._65SDKAdapter2;
import com.belvenor.sdk.adPlatform.ThreeAdPlatfrom;
import com.belvenor.sdk.utils.AsynTaskDelegate;
import com.belvenor.sdk.utils.AsynTaskDelegateBase;
import com.belvenor.sdk.utils.OtherUtil;
import com.belvenor.sdk.utils.ParamsUtil;
import com.belvenor.sdk.utils.ReqTask;
import com.belvenor.sdk.utils.SharedPreferencesHelper;
import com.belvenor.sdk.utils._65HttpUtils;
import com.bradara.sdk.GameSDK;
import com.bradara.sdk.SdkCode;
import com.bradara.sdk.interfaces.ISdkListener;
import com.bradara.sdk.utils.http.NetHttpUtil;
import com.bradara.sdk.utils.res.ResourceUtil;
import com.bradara.sdk.utils.toast.ToastUtil;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class XYSdk extends _65SDKAdapter2 {

    /**
     * Single shared adapter returned by getInstance. The per-session fields below live on this one
     * object.
     */
    private static XYSdk instance;

    private String hostUrl;
    private String aid;
    private String mCuid;
    private String mOldGameID;

    private Integer sendCount = 0;

    private int mAgeLevel;

    /**
     * Order ids already reported to ThreeAdPlatfrom.adPayComplete by JRTTPaySend. A later query
     * for the same id is then not reported again.
     */
    private ArrayList<String> payOrder = new ArrayList<String>();

    private Activity mActivity;
    private String mBuyNumber;
    private String payOrderId;

    private String mRoleID;
    private String mRoleName;

    private String mServerName;
    private String mServerID;
    private String mRoleLevel;

    private static final int WHAT_START = 0;

    /**
     * Most recent data passed to submitExtraData. pay falls back to it for server and role values;
     * while it is null, pay stops whenever one of those values is missing.
     */
    private UserExtraData mExtraData;

    /**
     * Boxed, so it stays null rather than false when the "isShowSmallAccount" parameter is absent.
     */
    private Boolean mIsShowSmallAccount;

    private AlertDialog mAlertDialog;

    private final String TAG = this.getClass().getSimpleName();

    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            if (msg.what == WHAT_START) {
                TextUtils.equals("0", _65SDK.getInstance().getUid());
            }
        }
    };

    /**
     * Creates the adapter on the first call and returns that same object on every later call.
     */
    public static XYSdk getInstance() {
        if (instance == null) {
            instance = new XYSdk();
        }
        return instance;
    }

    @Override
    protected void parseSDKParams(SDKParams pInfo) {
        // Each key is read only when present, so a missing key leaves the field at its previous
        // value (null on first use). A non-empty mBuyNumber is what lets onPayCallback report
        // purchases.
        if (pInfo.contains("TTBUYNumber")) {
            mBuyNumber = pInfo.getString("TTBUYNumber");
        }
        // For example, "a/b/check.php" becomes "a/b/", which the request paths such as
        // "check_pay.php" are then appended to. A value with no slash gives lastIndexOf -1, so
        // substring(0, 0) leaves an empty base.
        if (pInfo.contains("activeUrl")) {
            hostUrl = pInfo.getString("activeUrl");
            // keep only the base path up to the last slash
            hostUrl = hostUrl.substring(0, hostUrl.lastIndexOf("/") + 1);
        }
        // Passed as the app id to GameSDK.init, so it must be parsed before initSDK runs.
        if (pInfo.contains("aid")) {
            aid = pInfo.getString("aid");
        }
        if (pInfo.contains("isShowSmallAccount")) {
            mIsShowSmallAccount = pInfo.getBoolean("isShowSmallAccount");
        }
        // Stored here, but pay reads "OldGameID" from the SDK parameters again when it builds the
        // gid field.
        if (pInfo.contains("OldGameID")){
            mOldGameID = pInfo.getString("OldGameID");
        }
    }

    @Override
    protected void initSDK(Activity pActivity) {
        // The Activity is stored first because the listener callbacks, the exit dialog and the
        // real-name toasts all use mActivity.
        mActivity = pActivity;
        // The same listener is given both to init and to setSDKListener, so the init result and
        // the later login, pay and logout events all arrive in it. The activity callback forwards
        // lifecycle events to GameSDK and the ad platform.
        GameSDK.getInstance().init(pActivity,aid, listener);
        _65SDK.getInstance().setActivityCallback(iActivityCallback);
        GameSDK.getInstance().setSDKListener(listener);
    }

    @Override
    public void login(Activity pActivity) {
        // Only starts GameSDK's login. The result comes back through listener.onLoginCallback,
        // which then verifies it with the server.
        GameSDK.getInstance().login();
    }

    @Override
    public void pay(final Activity pActivity, final PayParams pParams) {
        // The channel order is copied into the bradara PayParams; it is sent only if check_pay.php
        // answers code "0".
        com.bradara.sdk.bean.PayParams params = new com.bradara.sdk.bean.PayParams();
        params.setPrice(pParams.getPrice());
        // The productId is copied only when it is non-empty, so an empty id leaves the bradara
        // PayParams field unset.
        if (!TextUtils.isEmpty(pParams.getProductId())){
            params.setProductId(pParams.getProductId());
        }
        // Server id, role id, role name and server name each follow the same rule: use the
        // PayParams value if it is non-empty, else the value from mExtraData, else return. A
        // return here happens before any request is built, so the payment ends silently with no
        // callback.
        String serverid = pParams.getServerId();
        if (!TextUtils.isEmpty(serverid)) {
            params.setServerId(serverid);
        } else {
            if (mExtraData != null) {
                params.setServerId("" + mExtraData.getServerID());
            } else {
                return;
            }
        }
        String roleid = pParams.getRoleId();
        if (!TextUtils.isEmpty(roleid)) {
            params.setRoleId(roleid);
        } else {
            if (mExtraData != null) {
                params.setRoleId("" + mExtraData.getRoleID());
            } else {
                return;
            }
        }
        String roleName = pParams.getRoleName();
        if (!TextUtils.isEmpty(roleName)) {
            params.setRoleName(roleName);
        } else {
            if (mExtraData != null) {
                params.setRoleName("" + mExtraData.getRoleName());
            } else {
                return;
            }
        }
        String servername = pParams.getServerName();
        if (!TextUtils.isEmpty(servername)) {
            params.setServerName(servername);
        } else {
            if (mExtraData != null) {
                params.setServerName("" + mExtraData.getServerName());

            } else {
                return;
            }
        }
        // Product fields, extension and order id are copied without checks, even when they are
        // empty.
        params.setProductName(pParams.getProductName());
        params.setProductDesc(pParams.getProductDesc());
        params.setExtension(pParams.getExtension());
        params.setOrderID(pParams.getOrderID());
        // The ctype is read from the "app_channel" SDK parameter, separate from the ctype field
        // put into checkParams below.
        params.setOrder_ctype(_65SDK.getInstance().getSDKParams().getString("app_channel"));
        params.setAid(aid);
        // User and channel ids come from _65SDK's current session, so pay expects that login has
        // already completed.
        params.setsUid(_65SDK.getInstance().getUid());
        params.setChannelId(_65SDK.getInstance().getChannelUserId());
        params.setsAppChannelName(_65SDK.getInstance().getAppChannelName());

        // Query fields for check_pay.php. Role and server fallbacks here use mRoleID, mServerID,
        // mServerName and mRoleName, not mExtraData. When submitExtraData has never run, "" + null
        // puts the text "null" into the field.
        Map<String, String> checkParams = new HashMap<>();
        checkParams.put("ctype", ctype);
        checkParams.put("gid", _65SDK.getInstance().getSDKParams().getString("OldGameID"));
        checkParams.put("orderId", pParams.getOrderID());
        checkParams.put("other", pParams.getExtension());
        checkParams.put("productID", pParams.getProductId());
        checkParams.put("price", "" + pParams.getPrice());
        // s_uid and uid are read from the values SharedPreferencesHelper saved for this context,
        // not from the _65SDK session used above.
        checkParams.put("s_uid", SharedPreferencesHelper.getInstance().getUserUId(context));
        checkParams.put("uid", SharedPreferencesHelper.getInstance().getUserChannelId(context));
        // productName and productDesc always get the same text: the product name if it is present,
        // otherwise the description, otherwise the fixed fallback. Each is URL-encoded as UTF-8.
        // If an exception is thrown in this block, the serverid and servername keys after it are
        // skipped.
        try {
            if (!TextUtils.isEmpty(pParams.getProductName())) {
                checkParams.put("productName", URLEncoder.encode(pParams.getProductName(), "utf-8"));
                checkParams.put("productDesc", URLEncoder.encode(pParams.getProductName(), "utf-8"));
            } else if (!TextUtils.isEmpty(pParams.getProductDesc())) {
                checkParams.put("productName", URLEncoder.encode(pParams.getProductDesc(), "utf-8"));
                checkParams.put("productDesc", URLEncoder.encode(pParams.getProductDesc(), "utf-8"));
            } else {
                checkParams.put("productName", URLEncoder.encode("钻石", "utf-8"));
                checkParams.put("productDesc", URLEncoder.encode("钻石", "utf-8"));
            }

            // Server name and role name below are URL-encoded only when OtherUtil.isChinese
            // returns true for them. Any other text is sent as it is.
            if (!TextUtils.isEmpty(pParams.getServerId())) {
                checkParams.put("serverid", pParams.getServerId());
            } else {
                checkParams.put("serverid", "" + mServerID);
            }
            if (!TextUtils.isEmpty(pParams.getServerName())) {
                if (OtherUtil.isChinese(pParams.getServerName())) {
                    checkParams.put("servername", URLEncoder.encode(pParams.getServerName(), "utf-8"));
                } else {
                    checkParams.put("servername", pParams.getServerName());
                }
            } else {
                if (OtherUtil.isChinese(mServerName)) {
                    checkParams.put("servername", URLEncoder.encode(mServerName, "utf-8"));
                } else {
                    checkParams.put("servername", "" + mServerName);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Outside the try blocks, so roleid is always set, even if encoding failed earlier.
        if (!TextUtils.isEmpty(pParams.getRoleId())) {
            checkParams.put("roleid", pParams.getRoleId());
        } else {
            checkParams.put("roleid", "" + mRoleID);
        }
        try {
            if (!TextUtils.isEmpty(pParams.getRoleName())) {
                if (OtherUtil.isChinese(pParams.getRoleName())) {
                    checkParams.put("rolename", URLEncoder.encode(pParams.getRoleName(), "utf-8"));
                } else {
                    checkParams.put("rolename", pParams.getRoleName());
                }
            } else {
                if (OtherUtil.isChinese(mRoleName)) {
                    checkParams.put("rolename", URLEncoder.encode(mRoleName, "utf-8"));
                } else {
                    checkParams.put("rolename", "" + mRoleName);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // ReqTask posts checkParams to hostUrl + "check_pay.php" and passes the response text to
        // execute. The payment UI opens only from this callback.
        new ReqTask(new AsynTaskDelegate() {
            @Override
            public void execute(String pResponse) {
                try {
                    JSONObject obj = new JSONObject(pResponse);
                    String code = obj.optString("code");
                    // Code "0" means payment is allowed: the click is reported to ThreeAdPlatfrom
                    // first, then GameSDK.pay opens with the prepared params. Any other code,
                    // including a missing one (optString gives ""), shows the payment-blocked
                    // toast.
                    if ("0".equals(code)) {
                        try {
                            ThreeAdPlatfrom.getInstance().adClickPay(pParams);
                            GameSDK.getInstance().pay(pActivity, params);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        Toast.makeText(context, "当前已经禁止支付,请联系客服", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    // A response that is not valid JSON only prints a stack trace, so nothing is
                    // shown to the player.
                    e.printStackTrace();
                }
            }
        }, checkParams, hostUrl + "check_pay.php").execute();
    }

    @Override
    public void logout(Activity pActivity) {
        // Reports logout code 8 straight away without calling GameSDK. A GameSDK-started logout
        // reports through onLogoutCallback.
        _65SDK.getInstance().onLogoutResult(8, "logout sucess");
    }

    @Override
    public void switchLogin() {
        // Reports switch-account code 35 at once. onSwitchAccountCallback sends the same code when
        // GameSDK itself switches accounts.
        _65SDK.getInstance().onSwitchAccount(35, "switch sucess");
    }


    @Override
    public void submitExtraData(UserExtraData pData) {
        // These role and server fields are saved first because pay uses them later as fallbacks.
        mExtraData = pData;
        mRoleID = pData.getRoleID();
        mRoleName = pData.getRoleName();
        mServerName = pData.getServerName();
        // The server id is chosen in this order: a non-zero numeric id, then a non-empty string
        // id, then the hash below. For example, getServerID() of 0 with getServerIDStr() of "s12"
        // gives mServerID "s12".
        if (pData.getServerID() != 0) {
            mServerID = "" + pData.getServerID();
        } else if (!TextUtils.isEmpty(pData.getServerIDStr())) {
            mServerID = pData.getServerIDStr();
        } else {
            // With no numeric or string server ID, the ID is derived from the server name's hash,
            // which may be negative, for example "-1234567"; without a server name it is "0".
            mServerID = "" + java.util.Objects.hashCode(mServerName);
        }

        mRoleLevel = pData.getRoleLevel();

        // The GameData sent to GameSDK uses the derived mServerID, while the other fields are
        // copied straight from pData.
        com.bradara.sdk.bean.GameData gameData = new com.bradara.sdk.bean.GameData();
        gameData.setDataType(pData.getDataType());
        gameData.setServerName(pData.getServerName());
        gameData.setServerId(mServerID);
        Log.e("submitDataserverId",gameData.getServerId());
        gameData.setRoleLevel(pData.getRoleLevel());
        gameData.setRoleName(pData.getRoleName());
        gameData.setRoleId(pData.getRoleID());
        GameSDK.getInstance().uploadGameData(gameData);

        // After the upload to GameSDK, the same data is also passed to subRoleMsg.
        subRoleMsg(pData);
    }

    @Override
    public  void hideSdkFloatWindow(){
        // The hide call is posted to the main thread because it changes a view. The show call is
        // made from the login callback instead.
        _65SDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                GameSDK.getInstance().hideFloatButton();
            }
        });
    }

    @Override
    public  void showSdkFloatWindow(){
    }

    @Override
    public void onAntiAddiction() {
        // Always reports code 40 (adult) without asking GameSDK. The real age result comes through
        // onqueryAntiAddictionCallback.
        _65SDK.getInstance().onAntiAddiction(40,"已成年");
    }

    @Override
    public void exit() {

        // Exit is handled only by this dialog. Leaving the game happens when its OK button is
        // pressed.
        showExitGameAlert();
    }

    private void showExitGameAlert() {
        // Needs mActivity, so initSDK must have run first. The dialog cannot be cancelled, so Back
        // and outside taps do nothing and only the two buttons close it.
        AlertDialog dlg = new AlertDialog.Builder(mActivity).create();
        dlg.setCancelable(false);
        // The window's content is replaced after show(), so the "xy_exitg_ame_dialog" layout takes
        // the place of the default dialog body. Its buttons are then looked up through
        // ResourceUtil ids.
        dlg.show();
        Window window = dlg.getWindow();
        window.setContentView(ResourceUtil.getLayoutId(mActivity, "xy_exitg_ame_dialog"));
        Button ok = window.findViewById(ResourceUtil.getId(mActivity, "btn_ok"));
        ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Reports app exit to the ad platform, then finishes the Activity and kills the
                // process. No exit callback goes back to the framework.
                ThreeAdPlatfrom.getInstance().adExitApp(mActivity);
                mActivity.finish();
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        });

        Button cancel = window.findViewById(ResourceUtil.getId(mActivity, "btn_cancel"));
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Cancel only closes the dialog, and the game keeps running.
                dlg.cancel();
            }
        });
    }

    /**
     * Receives every GameSDK event and turns each one into the matching _65SDK result code or
     * ad-platform report.
     */
    ISdkListener listener = new ISdkListener() {
        @Override
        public void onInitCallback(int code, String msg) {
            // On success the app-destroy status flag is stored as true before onInitResult(1) is
            // sent. Any other code reports 2 and leaves the flag as it was.
            if (code == SdkCode.CODE_INIT_SUCCESS){
                SharedPreferencesHelper.getInstance().setAppDestoryStatus(_65Application.getInstance(), true);
                _65SDK.getInstance().onInitResult(1, "init success");

            }else {
                _65SDK.getInstance().onInitResult(2, "init fail");
            }
        }

        @Override
        public void onLoginCallback() {
            Log.e(TAG, Thread.currentThread()+"SHOW123");
            // The float button is shown on the main thread. The login verification below does not
            // wait for it.
            _65SDK.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    Log.e("mainthread", Thread.currentThread() + "SHOW");
                    com.bradara.sdk.GameSDK.getInstance().showFloatButton(mActivity);

                }
            });
            // A JSONException while building the body stops the verification, so no login result
            // is passed on.
            try {
                JSONObject loginBody = new JSONObject();
                // The login check sends the access code and sub-uid saved by the bradara SDK, with
                // the "GameID" parameter (not OldGameID) as gid.
                loginBody.put("access_code",com.bradara.sdk.utils.SharedPreferencesHelper.getInstance().getAccessCode(mActivity));
                loginBody.put("sub_uid", com.bradara.sdk.utils.SharedPreferencesHelper.getInstance().getAccountSubUid(mActivity));
                loginBody.put("gid", _65SDK.getInstance().getSDKParams().getString("GameID"));
                loginBody.put("platform", 0);
                // ParamsUtil.loginMap wraps the JSON body with the SDK parameters. The response
                // goes to JRTTAsync, whose base class handles it before the ad-platform login
                // report.
                new ReqTask(new JRTTAsync(), ParamsUtil.loginMap(loginBody.toString(), _65SDK.getInstance().getSDKParams()), _65SDK.getInstance().getSDKParams().getString("loginUrl")).execute();
            } catch (JSONException pE) {
                pE.printStackTrace();
            }
        }

        @Override
        public void onSwitchAccountCallback() {
            // Posted to the main thread, so the framework's switch handler runs on it.
            _65SDK.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    _65SDK.getInstance().onSwitchAccount(35, "switch sucess");
                }
            });
        }

        @Override
        public void onLogoutCallback(int code, String msg) {
            // Only a successful logout is passed on as code 8. Failure codes are ignored.
            if (code == SdkCode.CODE_LOGOUT_SUCCESS){
                _65SDK.getInstance().onLogoutResult(8, "logout sucess");
            }
        }

        @Override
        public void onTTResightCallback() {
            // GameSDK's registration event is reported to the ad platform only.
            ThreeAdPlatfrom.getInstance().adRegister();

        }

        @Override
        public void onPayCallback(String orderId) {
            // Purchase reporting needs the "TTBUYNumber" parameter. Without it the callback does
            // nothing.
            if (!TextUtils.isEmpty(mBuyNumber)){
                try {
                    // An empty id or the value "1" is not reported. Any other id is stored in
                    // payOrderId and sent to adPayComplete.
                    if (!TextUtils.isEmpty(orderId) && !orderId.equals("1")){
                        payOrderId = orderId;
                        ThreeAdPlatfrom.getInstance().adPayComplete(orderId);
                        Log.e("mayxiaomi123", payOrderId + "orderid");
                        Log.e("mayxiaomi123", 1 + "");
                    }
                } catch (Exception pE) {
                    pE.printStackTrace();
                }
            }
        }

        @Override
        public void onqueryAntiAddictionCallback(int code, String error) {
            // Each real-name code maps to an age result: adult gives 40, underage gives 41 and not
            // verified gives 47. Any other code sends nothing.
            switch (code) {
                case SdkCode.CODE_REALNAME_ADULT: {
                    _65SDK.getInstance().onAntiAddiction(40, "已成年");
                }
                break;
                case SdkCode.CODE_REALNAME_NOADULT: {
                    _65SDK.getInstance().onAntiAddiction(41, "未成年");
                }
                break;
                case SdkCode.CODE_NOREALNAME: {
                    _65SDK.getInstance().onAntiAddiction(47, "未实名");
                }
                break;
            }
        }
    };


/**
 * Login-response delegate: after the base class processes the response, it triggers the WHAT_START
 * message and reports the login to the ad platform with the current uid.
 */
class JRTTAsync extends AsynTaskDelegateBase {

    @Override
    public void execute(String pResponse) {
        super.execute(pResponse);
        // The uid is read after super.execute has run, so the ad report gets whatever uid the base
        // handling left in _65SDK.
        mHandler.sendEmptyMessage(WHAT_START);
        ThreeAdPlatfrom.getInstance().adLogin(_65SDK.getInstance().getUid());
    }

}

/**
 * Queries an order's status in the background and reports a completed payment to the ad platform
 * once per order id. While the order is pending it schedules re-queries.
 */
@SuppressLint("StaticFieldLeak")
class JRTTPaySend extends AsyncTask<Void, Void, String> {
    private String orderID;

    public JRTTPaySend(String orderID) {
        this.orderID = orderID;
    }

    @Override
    protected String doInBackground(Void... voids) {
        Map<String, String> queryParams = new HashMap<String, String>();
        queryParams.put("order_num", orderID);
        return _65HttpUtils.httpGet(hostUrl + "api/common/1.0.0/query_order_mgame.php", queryParams);
    }

    @Override
    protected void onPostExecute(String result) {
        // An empty response stops here without scheduling any retry. Bad JSON or missing keys end
        // in the outer catch.
        if (!TextUtils.isEmpty(result)) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                String resultCode = jsonObject.getString("code");
                if (resultCode.equals("0")) {
                    JSONObject dataObject = jsonObject.getJSONObject("data");
                    int status = dataObject.getInt("order_status");
                    Log.e("mayxiaomi123", "pay order_status" + status + "\t orderid:" + orderID);
                    // order_status 1 or 2 counts as paid. The report text is "orderId=price", for
                    // example "A7=6.00".
                    if (status == 1 || status == 2) {
                        String price = dataObject.getString("order_money");
                        // The payOrder check means a second query for an order that is already
                        // reported adds nothing.
                        if (!payOrder.contains(orderID)) {
                            Log.e("mayxiaomi123", "pay sucesss" + price);
                            payOrder.add(orderID);
                            String payInfo = orderID + "=" + price;
                            ThreeAdPlatfrom.getInstance().adPayComplete(payInfo);
                        }
                    } else if (status == 0) {
                        // re-query the order every 3 minutes, from 3 to 18 minutes
                        for (int i = 3; i < 19; i = i + 3) {
                            // Delays are i * 60000 ms for i = 3, 6, 9, 12, 15 and 18, which is
                            // 180000 to 1080000 ms, so six re-queries are queued at once. Each one
                            // starts a new thread for the HTTP call, because the handler runs on
                            // the main looper.
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    synchronized (orderID) {
                                        Log.e("mayxiaomi123", "0 \t orderid:" + orderID);
                                        new Thread(new Runnable() {
                                            @Override
                                            public void run() {
                                                Map<String, String> queryParams = new HashMap<String, String>();
                                                queryParams.put("order_num", orderID);
                                                String msg = _65HttpUtils.httpGet(hostUrl + "api/common/1.0.0/query_order_mgame.php", queryParams);
                                                if (!TextUtils.isEmpty(msg)) {
                                                    try {
                                                        JSONObject jsonObject = new JSONObject(msg);
                                                        if (jsonObject.getString("code").equals("0")) {
                                                            JSONObject dataObject = jsonObject.getJSONObject("data");
                                                            int status = dataObject.getInt("order_status");
                                                            if (status == 1 || status == 2) {
                                                                String price = dataObject.getString("order_money");
                                                                // The same payOrder check is made in every retry, so
                                                                // once any query has reported the order, the later
                                                                // retries find it in the list and do not report it
                                                                // again.
                                                                if (!payOrder.contains(orderID)) {
                                                                    Log.e("mayxiaomi123", "pay sucesss" + price);
                                                                    payOrder.add(orderID);
                                                                    String payInfo = orderID + "=" + price;
                                                                    ThreeAdPlatfrom.getInstance().adPayComplete(payInfo);
                                                                }
                                                            }
                                                        }
                                                    } catch (Exception pE) {
                                                        pE.printStackTrace();
                                                    }
                                                }
                                                mHandler.removeCallbacks(this);
                                            }
                                        }).start();
                                    }
                                }
                            }, i * 60000);

                        }
                    }
                } else if (resultCode.equals("-1")) {
                    // re-query the order every 3 minutes, from 3 to 18 minutes
                    for (int i = 3; i < 19; i = i + 3) {
                        // Code "-1" queues the same six re-queries as a pending status. Unlike the
                        // first query, each retry also logs the raw response and its code.
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                synchronized (orderID) {
                                    Log.e("mayxiaomi123", "2 \t orderid:" + orderID);
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Map<String, String> queryParams = new HashMap<String, String>();
                                            queryParams.put("order_num", orderID);
                                            String msg = _65HttpUtils.httpGet(hostUrl + "api/common/1.0.0/query_order_mgame.php", queryParams);
                                            Log.e("mayxiaomi123", "pay result" + msg + "\t orderid:" + orderID);
                                            if (!TextUtils.isEmpty(msg)) {
                                                try {
                                                    JSONObject jsonObject = new JSONObject(msg);

                                                    String resultCode = jsonObject.getString("code");
                                                    Log.e("mayxiaomi123", "pay resultCode" + resultCode + "\t orderid:" + orderID);
                                                    if (resultCode.equals("0")) {
                                                        JSONObject dataObject = jsonObject.getJSONObject("data");
                                                        int status = dataObject.getInt("order_status");
                                                        Log.e("mayxiaomi123", "pay order_status" + status + "\t orderid:" + orderID);
                                                        if (status == 1 || status == 2) {
                                                            String price = dataObject.getString("order_money");
                                                            if (!payOrder.contains(orderID)) {
                                                                Log.e("mayxiaomi123", "pay sucesss" + price);
                                                                payOrder.add(orderID);
                                                                String payInfo = orderID + "=" + price;
                                                                ThreeAdPlatfrom.getInstance().adPayComplete(payInfo);
                                                            }
                                                        }
                                                    }

                                                } catch (Exception pE) {
                                                    pE.printStackTrace();
                                                }
                                            }
                                            mHandler.removeCallbacks(this);
                                        }
                                    }).start();
                                }
                            }
                        }, i * 60000);
                    }
                }
            } catch (Exception pE) {
                pE.printStackTrace();
            }
        }


    }
}


/**
 * Registered with _65SDK in initSDK. Only create, pause, resume and destroy do any work; the other
 * lifecycle methods are empty.
 */
IActivityCallback iActivityCallback = new IActivityCallback() {
    @Override
    public void onRestart(Activity pActivity) {
    }

    @Override
    public void onConfigurationChanged(Configuration pNewConfig, Activity pActivity) {

    }

    @Override
    public void onActivityResult(int pRequestCode, int pResultCode, Intent pData, Activity pActivity) {
    }

    @Override
    public void onNewIntent(Intent pIntent, Activity pActivity) {

    }

    @Override
    public void onBackPressed(Activity pActivity) {
    }

    @Override
    public void onDestroy(Activity pActivity) {
        // On destroy only the ad platform is told, and GameSDK gets no call.
        ThreeAdPlatfrom.getInstance().adDestory(pActivity);
    }

    @Override
    public void onPause(Activity pActivity) {
        Log.e(TAG, "onPause");
        // GameSDK is paused before the ad platform. onResume uses the same order.
        com.bradara.sdk.GameSDK.getInstance().onSDKPause();
        ThreeAdPlatfrom.getInstance().adPause(pActivity);
    }

    @Override
    public void onStop(Activity pActivity) {
    }

    @Override
    public void onCreate(Bundle pSavedInstanceState, Activity pActivity) {
        // Creation is reported to the ad platform with the Activity, and destruction is reported
        // in the same way.
        ThreeAdPlatfrom.getInstance().adCreate(pActivity);
    }

    @Override
    public void onStart(Activity pActivity) {
    }

    @Override
    public void onResume(Activity pActivity) {
        Log.e(TAG, "onResume");
        // The resume goes to GameSDK and then to ThreeAdPlatfrom.adReuse.
        com.bradara.sdk.GameSDK.getInstance().onSDKResume();
        ThreeAdPlatfrom.getInstance().adReuse(pActivity);
    }

};


public static void getTTResight() {

}







    /**
     * Handles a real-name check response. On success it stores the age level in mAgeLevel; on a
     * failure code or an error it shows a toast.
     */
    private NetHttpUtil.DataCallback<JSONObject> checkIdCardkCallback = new NetHttpUtil.DataCallback<JSONObject>() {

        @Override
        public void callbackSuccess(JSONObject pObject) {
            String code = pObject.optString("code");
            String erroMsg = pObject.optString("msg");
            // Only code "0" reads the data. Any other code shows the server's msg text after the
            // failure message.
            if (TextUtils.equals("0",code)){
                JSONObject data = pObject.optJSONObject("data");
                // A missing age counts as 18, so mAgeLevel is updated, with 9 when age_level is
                // missing. An age of exactly 0 leaves mAgeLevel unchanged.
                int age = data.optInt("age",18);
                if (age != 0) {
                    mAgeLevel = data.optInt("age_level", 9);
                }
            }else {
                ToastUtil.showToast(mActivity,"查询实名认证失败" + erroMsg);
            }
        }

        @Override
        public void callbackError(String pError) {
            // Transport errors show the same failure toast, followed by the error text.
            ToastUtil.showToast(mActivity,"查询实名认证失败"+ pError);
        }
    };
}
