/*
 * Builds and sends the SDK's account, login, role, verification and status requests to the game
 * server. Most public methods start from a map of shared game and device parameters made by
 * getRequestStrHashMap and add their own fields. They then pass the map through initMap or
 * initMapNew, which attach a device-info JSON field "rest" and an MD5 "sign". The result is
 * wrapped in a RequestModel with a JsonParser and handed to NetHttpUtil.getDataFromServerPOST,
 * which reports to the caller's DataCallback. Signing must come after every field is added,
 * because the sign covers only fields present at that moment; a few requests skip the shared
 * parameters or signing.
 */
package com.bradara.sdk.utils.http;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Log;

import com.belvenor.sdk.utils.OtherUtil;
import com.bradara.sdk.ConstantValue;
import com.bradara.sdk.GameSDK;
import com.bradara.sdk.PluginFactory;
import com.bradara.sdk.bean.GameData;
import com.bradara.sdk.parser.JsonParser;
import com.bradara.sdk.utils.MD5Util;
import com.bradara.sdk.utils.SharedPreferencesHelper;
import com.bradara.sdk.utils.VerifyUtil;
import com.bradara.sdk.utils.http.NetHttpUtil.DataCallback;
import com.bradara.sdk.utils.phone.Phoneuitl;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * All members are static and keep no state; each call reads account and device values fresh from
 * the preference helpers and SDK parameter objects.
 */
public class HttpUtil {

    /**
     * token and opToken are URL-encoded as UTF-8 before initMap runs, so the sign is computed over
     * the encoded text, while operator goes in unchanged. Any exception, such as URLEncoder.encode
     * throwing on a null token, is only printed and the callback is never called.
     */
    public static void secondVertification(Context context, String token, String opToken, String operator, DataCallback<JSONObject> callback) {
        try {
            HashMap<String, Object> netParams = getRequestStrHashMap(context);
            netParams.put("token", URLEncoder.encode(token, "utf-8"));
            netParams.put("op_token", URLEncoder.encode(opToken, "utf-8"));
            netParams.put("operator", operator);
            RequestModel requestModel = new RequestModel(ConstantValue.SECONDVERIFICATION, initMap(netParams, context), new JsonParser());
            NetHttpUtil.getDataFromServerPOST(context, requestModel, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 小号注册接口
     *
     * @param context
     * @param sub_username 小号名称
     * @param callback
     */
    public static void smallAccountRegister(Context context, String sub_username, DataCallback<JSONObject> callback) {
        // uid and access_token come from the stored account, so this expects an account to be
        // saved already. The sub-account name is URL-encoded before signing, and failures are only
        // printed without reaching the callback.
        try {
            HashMap<String, Object> netParams = getRequestStrHashMap(context);
            netParams.put("uid", SharedPreferencesHelper.getInstance().getAccountUid(context));
            netParams.put("access_token", SharedPreferencesHelper.getInstance().getAccountToken(context));
            netParams.put("sub_username", URLEncoder.encode(sub_username, "utf-8"));
            RequestModel requestModel = new RequestModel(ConstantValue.CREATESUUACCOUNT, initMap(netParams, context), new JsonParser());
            NetHttpUtil.getDataFromServerPOST(context, requestModel, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 订单查询
     *
     * @param callback
     */
    public static void queryOrderStatus(Context context, String no, String taskUrl, DataCallback<JSONObject> callback) {
        // Failures here are only printed and the callback is never told; the order number "no" is
        // sent exactly as given, without encoding.
        try {
            HashMap<String, Object> netParams = getRequestStrHashMap(context);
            netParams.put("uid", SharedPreferencesHelper.getInstance().getAccountUid(context));
            netParams.put("access_token", SharedPreferencesHelper.getInstance().getAccountToken(context));
            netParams.put("no", no);
            // The parameters go out without initMap, so no "rest" or "sign" is added. The URL
            // comes from the caller rather than from ConstantValue.
            RequestModel requestModel = new RequestModel(taskUrl, netParams, new JsonParser());
            NetHttpUtil.getDataFromServerPOST(context, requestModel, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the two-argument getRequestStrHashMap overload, so no source_type field is sent. With
     * no try block, any exception from gathering parameters propagates to the caller.
     */
    public static void active(Context context, String oaid, DataCallback<JSONObject> callback) {
        HashMap<String, Object> netParams = getRequestStrHashMap(context, oaid);
        RequestModel requestModel = new RequestModel(ConstantValue.SDKACTIVE, initMap(netParams, context), new JsonParser());
        NetHttpUtil.getDataFromServerPOST(context, requestModel, callback);
    }

    /**
     * Same parameters and signing as active; only the endpoint constant differs.
     */
    public static void activeAndToutiaoOaid(Context context, String oaid, DataCallback<JSONObject> callback) {
        HashMap<String, Object> netParams = getRequestStrHashMap(context, oaid);
        RequestModel requestModel = new RequestModel(ConstantValue.SDKOAIDACTIVE, initMap(netParams, context), new JsonParser());
        NetHttpUtil.getDataFromServerPOST(context, requestModel, callback);
    }

    /**
     * Starts from an empty map instead of the shared parameters, so only captcha_length, phone,
     * rest and sign are sent. captcha_length is the fixed string "4", and initMap signs the values
     * in key order captcha_length, phone, rest.
     */
    public static void getVerifyCode(Context context, String phoneNum, DataCallback<JSONObject> callback) {
        HashMap<String, Object> netParams = new HashMap<>();
        netParams.put("captcha_length", "4");
        netParams.put("phone", phoneNum);
        RequestModel requestModel = new RequestModel(ConstantValue.SDKGETPHONECODE, initMap(netParams, context), new JsonParser());
        NetHttpUtil.getDataFromServerPOST(context, requestModel, callback);
    }

    /**
     * Shared parameters plus the phone and captcha values, both sent unencoded and covered by the
     * sign.
     */
    public static void RregisterFromTokenAndUid(Context context, String phone, String captcha, DataCallback<JSONObject> callback) {
        HashMap<String, Object> netParams = getRequestStrHashMap(context);
        netParams.put("phone", phone);
        netParams.put("captcha", captcha);
        RequestModel requestModel = new RequestModel(ConstantValue.SDKGETTOEKFROMPHONECODE, initMap(netParams, context), new JsonParser());
        NetHttpUtil.getDataFromServerPOST(context, requestModel, callback);
    }

    /**
     * Builds its own map holding only gid, platform, oaid, the two equipment ids and the password,
     * with no lid, package_id, imei, SdkVersion or source_type. It is signed with initMapNew,
     * which hashes key=value pairs with the AppSecret rather than values with the private key.
     * OAID and equipment_id come from one preference helper and equipment_idfv from another.
     */
    public static void getOneQuickRegisterAccount(Context context, String passWord, DataCallback<JSONObject> callback) {
        HashMap<String, Object> netParams = new LinkedHashMap<>();
        netParams.put("gid", PluginFactory.getInstance().getSDKParams(context).getString("GameID"));
        netParams.put("platform", "0");
        netParams.put("oaid", com.belvenor.sdk.utils.SharedPreferencesHelper.getInstance().getOAID(context));
        netParams.put("equipment_id", com.belvenor.sdk.utils.SharedPreferencesHelper.getInstance().getEquimentIdfaORimei(context));
        netParams.put("equipment_idfv", com.bradara.sdk.utils.SharedPreferencesHelper.getInstance().getIdfv(context));
        netParams.put("password", passWord);

        RequestModel requestModel = new RequestModel(ConstantValue.ONEQUICKREGISTER, initMapNew(netParams, context), new JsonParser());
        NetHttpUtil.getDataFromServerPOST(context, requestModel, callback);
    }

    /**
     * Forwards the third-party login fields unchanged, without URL encoding, so the sign is
     * computed over the raw values alongside the shared parameters.
     */
    public static void taptapLogin(Context context, String mac_key, String kid, String access_token, String token_type, String mac_algorithm, String open_id, String union_id,
        DataCallback<JSONObject> callback) {
        HashMap<String, Object> netParams = getRequestStrHashMap(context);
        netParams.put("mac_key", mac_key);
        netParams.put("kid", kid);
        netParams.put("access_token", access_token);
        netParams.put("token_type", token_type);
        netParams.put("mac_algorithm", mac_algorithm);
        netParams.put("open_id", open_id);
        netParams.put("union_id", union_id);

        RequestModel requestModel = new RequestModel(ConstantValue.TAPTAPLOGIN, initMap(netParams, context), new JsonParser());
        NetHttpUtil.getDataFromServerPOST(context, requestModel, callback);
    }

    /**
     * Unlike the methods that read the stored account, this takes access token, uid and sub uid
     * from its arguments.
     */
    public static void PhoneRegisterAndLogin(Context context, String accessToken, String uid, String subUid, DataCallback<JSONObject> callback) {
        HashMap<String, Object> netParams = getRequestStrHashMap(context);
        netParams.put("access_token", accessToken);
        netParams.put("uid", uid);
        netParams.put("sub_uid", subUid);
        RequestModel requestModel = new RequestModel(ConstantValue.PHONEREGISTERANDLOGIN, initMap(netParams, context), new JsonParser());
        NetHttpUtil.getDataFromServerPOST(context, requestModel, callback);
    }

    /**
     * Reports a role event, choosing the endpoint from gameData.getDataType(). This is the only
     * method here whose catch block also calls callback.callbackError, passing the exception's
     * toString text.
     */
    public static void submitServerData(Context context, GameData gameData, DataCallback<JSONObject> callback) {
        HashMap<String, Object> netParams = getRequestStrHashMap(context);
        try {
            String roleName = gameData.getRoleName();
            String serverName = gameData.getServerName();
            // Role and server names are URL-encoded only when OtherUtil.isChinese reports true.
            // Otherwise they are sent raw, so the signed text depends on that check.
            if (OtherUtil.isChinese(roleName)) {
                netParams.put("role_name", URLEncoder.encode(roleName, "utf-8"));
            } else {
                netParams.put("role_name", roleName);
            }
            if (OtherUtil.isChinese(serverName)) {
                netParams.put("server_name", URLEncoder.encode(serverName, "utf-8"));
            } else {
                netParams.put("server_name", serverName);
            }
            // server_id and role_id are always encoded, so a null in either makes
            // URLEncoder.encode throw, which lands in the catch and is reported through
            // callbackError.
            netParams.put("server_id", URLEncoder.encode(gameData.getServerId(), "utf-8"));
            netParams.put("role_id", URLEncoder.encode(gameData.getRoleId(), "utf-8"));
            netParams.put("access_token", SharedPreferencesHelper.getInstance().getAccountToken(context));
            netParams.put("uid", SharedPreferencesHelper.getInstance().getAccountUid(context));
            netParams.put("sub_uid", SharedPreferencesHelper.getInstance().getAccountSubUid(context));
            // Dispatch by data type: 2 goes to CREATEROLE, 3 to SELECTSERVERORGOTOGAME, 4 to
            // ROLELEVELUP with role_level added, and any other value (for example 1 or 5) also
            // goes to SELECTSERVERORGOTOGAME.
            if (gameData.getDataType() == 2) {
                //创建新角色
                RequestModel requestModel = new RequestModel(ConstantValue.CREATEROLE, initMap(netParams, context), new JsonParser());
                NetHttpUtil.getDataFromServerPOST(context, requestModel, callback);
            } else if (gameData.getDataType() == 3) {
                // 选择区服
                RequestModel requestModel = new RequestModel(ConstantValue.SELECTSERVERORGOTOGAME, initMap(netParams, context), new JsonParser());
                NetHttpUtil.getDataFromServerPOST(context, requestModel, callback);
            } else if (gameData.getDataType() == 4) {
                // 角色升级
                netParams.put("role_level", gameData.getRoleLevel());
                RequestModel requestModel = new RequestModel(ConstantValue.ROLELEVELUP, initMap(netParams, context), new JsonParser());
                NetHttpUtil.getDataFromServerPOST(context, requestModel, callback);
            } else {
                // 进入游戏
                RequestModel requestModel = new RequestModel(ConstantValue.SELECTSERVERORGOTOGAME, initMap(netParams, context), new JsonParser());
                NetHttpUtil.getDataFromServerPOST(context, requestModel, callback);
            }
        } catch (Exception e) {
            e.printStackTrace();
            callback.callbackError(e.toString());
        }
    }

    /**
     * uid and sub uid come from the arguments rather than preferences; the refresh token is sent
     * unencoded.
     */
    public static void userRefreshToken(Context context, String refresh_token, String uid, String subUid, DataCallback<JSONObject> callback) {
        HashMap<String, Object> netParams = getRequestStrHashMap(context);
        netParams.put("refresh_token", refresh_token);
        netParams.put("uid", uid);
        netParams.put("sub_uid", subUid);
        RequestModel requestModel = new RequestModel(ConstantValue.REFRESHTOKEN, initMap(netParams, context), new JsonParser());
        NetHttpUtil.getDataFromServerPOST(context, requestModel, callback);
    }

    /**
     * Shared parameters plus name and password, both unencoded; the password value is part of the
     * signed text.
     */
    public static void UserNameAndPasswdRegist(Context context, String name, String passwd, DataCallback<JSONObject> callback) {
        HashMap<String, Object> netParams = getRequestStrHashMap(context);
        netParams.put("name", name);
        netParams.put("password", passwd);
        RequestModel requestModel = new RequestModel(ConstantValue.USERNAMEPASSWDREGISTER, initMap(netParams, context), new JsonParser());
        NetHttpUtil.getDataFromServerPOST(context, requestModel, callback);
    }

    /**
     * Same fields as the registration call, sent to the login endpoint instead.
     */
    public static void UserNameAndPasswdLogin(Context context, String name, String password, DataCallback<JSONObject> callback) {
        HashMap<String, Object> netParams = getRequestStrHashMap(context);
        netParams.put("name", name);
        netParams.put("password", password);
        RequestModel requestModel = new RequestModel(ConstantValue.USERNAMEPASSWDLOGIN, initMap(netParams, context), new JsonParser());
        NetHttpUtil.getDataFromServerPOST(context, requestModel, callback);
    }

    /**
     * Starts from an empty map, so only name, rest and sign are sent, without game or device
     * identifiers.
     */
    public static void checkIfAccount(Context context, String name, DataCallback<JSONObject> callback) {
        HashMap<String, Object> netParams = new HashMap<>();
        netParams.put("name", name);

        RequestModel requestModel = new RequestModel(ConstantValue.CHECKACCOUNT, initMap(netParams, context), new JsonParser());
        NetHttpUtil.getDataFromServerPOST(context, requestModel, callback);
    }

    /**
     * Like getVerifyCode but keyed by uid instead of phone, again with captcha_length fixed at "4"
     * and no shared parameters.
     */
    public static void getVerifyCodeFromUid(Context context, String uid, DataCallback<JSONObject> callback) {
        HashMap<String, Object> netParams = new HashMap<>();
        netParams.put("captcha_length", "4");
        netParams.put("uid", uid);
        RequestModel requestModel = new RequestModel(ConstantValue.GETPHONECODEFROMUID, initMap(netParams, context), new JsonParser());
        NetHttpUtil.getDataFromServerPOST(context, requestModel, callback);
    }

    /**
     * No shared parameters: only uid, captcha, password, rest and sign go out.
     */
    public static void findPassword(Context context, String name, String phone, String passWord, String verifyCode, DataCallback<JSONObject> callback) {
        HashMap<String, Object> netParams = new HashMap<>();
        netParams.put("uid", phone);
        netParams.put("captcha", verifyCode);
        netParams.put("password", passWord);
        RequestModel requestModel = new RequestModel(ConstantValue.REFINDPASSWORD, initMap(netParams, context), new JsonParser());
        NetHttpUtil.getDataFromServerPOST(context, requestModel, callback);
    }

    /**
     * Reads the stored account for token, uid and sub uid. identity_card_type is fixed at "0",
     * true_name is URL-encoded and the card number is sent raw. Failures are only printed and
     * never reach the callback.
     */
    public static void certification(Context context, String trueName, String idcard, DataCallback<JSONObject> callback) {
        try {
            HashMap<String, Object> netParams = getRequestStrHashMap(context);
            netParams.put("access_token", SharedPreferencesHelper.getInstance().getAccountToken(context));
            netParams.put("uid", SharedPreferencesHelper.getInstance().getAccountUid(context));
            netParams.put("sub_uid", SharedPreferencesHelper.getInstance().getAccountSubUid(context));
            netParams.put("identity_card_no", idcard);
            netParams.put("identity_card_type", "0");
            netParams.put("true_name", URLEncoder.encode(trueName, "utf-8"));
            RequestModel requestModel = new RequestModel(ConstantValue.REPORTREALNAMECARD, initMap(netParams, context), new JsonParser());
            NetHttpUtil.getDataFromServerPOST(context, requestModel, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * socket连接上报接口
     *
     * @param context
     * @param callback
     */
    public static void socketConnectLogout(Context context, DataCallback<JSONObject> callback) {
        // Sends only the shared parameters and the stored account triple. Exceptions are printed
        // and the callback is not called.
        try {
            HashMap<String, Object> netParams = getRequestStrHashMap(context);
            netParams.put("access_token", SharedPreferencesHelper.getInstance().getAccountToken(context));
            netParams.put("uid", SharedPreferencesHelper.getInstance().getAccountUid(context));
            netParams.put("sub_uid", SharedPreferencesHelper.getInstance().getAccountSubUid(context));

            RequestModel requestModel = new RequestModel(ConstantValue.SOCKETCONNECTION, initMap(netParams, context), new JsonParser());
            NetHttpUtil.getDataFromServerPOST(context, requestModel, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 获取公用请求参数集合
     *
     * @return
     */
    @NonNull
    public static HashMap<String, Object> getRequestStrHashMap(Context context) {
        // A LinkedHashMap keeps these keys in insertion order, and callers append their own fields
        // after them. gid comes from the PluginFactory parameters, while lid and SdkVersion come
        // from the GameSDK parameters (lid holds the "aid" value). platform and package_id are
        // fixed at "0", and the stored OAID is logged at error level on every call.
        HashMap<String, Object> netParams = new LinkedHashMap<String, Object>();
        netParams.put("gid", PluginFactory.getInstance().getSDKParams(context).getString("GameID"));
        netParams.put("lid", GameSDK.getInstance().getSDKParams().getString("aid"));
        netParams.put("platform", "0");
        netParams.put("package_id", "0");
        netParams.put("imei", "00000000-0000-0000-0000-000000000000");
        Log.e("ToutiaoSDK", "OAID=" + com.belvenor.sdk.utils.SharedPreferencesHelper.getInstance().getOAID(context));
        netParams.put("oaid", com.belvenor.sdk.utils.SharedPreferencesHelper.getInstance().getOAID(context));
        netParams.put("equipment_id", com.belvenor.sdk.utils.SharedPreferencesHelper.getInstance().getEquimentIdfaORimei(context));
        netParams.put("equipment_idfv", com.bradara.sdk.utils.SharedPreferencesHelper.getInstance().getIdfv(context));
        netParams.put("SdkVersion", GameSDK.getInstance().getSDKParams().getString("SdkVersion"));
        // source_type is added only by this overload.
        netParams.put("source_type", com.bradara.sdk.utils.SharedPreferencesHelper.getInstance().getSourceType(context));
        return netParams;
    }

    /**
     * 获取公用请求参数集合
     *
     * @return
     */
    @NonNull
    public static HashMap<String, Object> getRequestStrHashMap(Context context, String newOaid) {
        // Builds the same map as the one-argument overload except that source_type is not added.
        HashMap<String, Object> netParams = new LinkedHashMap<String, Object>();
        netParams.put("gid", PluginFactory.getInstance().getSDKParams(context).getString("GameID"));
        netParams.put("lid", GameSDK.getInstance().getSDKParams().getString("aid"));
        netParams.put("platform", "0");
        netParams.put("package_id", "0");
        netParams.put("imei", "00000000-0000-0000-0000-000000000000");
        Log.e("ToutiaoSDK", "OAID=" + com.belvenor.sdk.utils.SharedPreferencesHelper.getInstance().getOAID(context));
        netParams.put("oaid", com.belvenor.sdk.utils.SharedPreferencesHelper.getInstance().getOAID(context));
        netParams.put("equipment_id", com.belvenor.sdk.utils.SharedPreferencesHelper.getInstance().getEquimentIdfaORimei(context));
        netParams.put("equipment_idfv", com.bradara.sdk.utils.SharedPreferencesHelper.getInstance().getIdfv(context));
        netParams.put("SdkVersion", GameSDK.getInstance().getSDKParams().getString("SdkVersion"));
        return netParams;
    }


    /**
     * 网络请求签名
     *
     * @param netParams
     * @return
     */
    @SuppressLint("NewApi")
    private static HashMap initMapNew(HashMap<String, Object> netParams, Context context) {
        // Copies into a TreeMap so the keys are visited in ascending String order for signing,
        // whatever order netParams had.
        TreeMap<String, Object> treeMap = new TreeMap<>();
        for (String key : netParams.keySet()) {
            treeMap.put(key, netParams.get(key));
        }
        // Device details are packed into one JSON string under "rest". result is assigned only
        // after every put succeeds, so any exception leaves rest as an empty string rather than
        // partial JSON.
        JSONObject r_json = new JSONObject();
        String result = "";
        try {
            r_json.put("mac", Phoneuitl.getLocalMacAddress(context));
            r_json.put("phone_ip", Phoneuitl.getIpAddress(context));
            r_json.put("phone_model", Phoneuitl.getPhoneModel());
            r_json.put("phone_manufacturer", Phoneuitl.getPhoneManufacturer());
            r_json.put("phone_version", Phoneuitl.getSystemVersion());
            r_json.put("phone_resolution", Phoneuitl.getDisplayScreenResolution(context));
            r_json.put("versionName", VerifyUtil.getVersionName(context));
            r_json.put("versionCode", VerifyUtil.getVersionCode(context));
            result = r_json.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // rest goes in before signing so the sign covers it; sign is added afterwards, so it never
        // signs itself.
        treeMap.put("rest", result);
        String encryption_str = encryptionNew(treeMap, context);
        treeMap.put("sign", encryption_str);

        // Writes everything back into the caller's map, which is changed in place and returned. In
        // a LinkedHashMap, existing keys keep their position and rest and sign end up last.
        Set<String> set = treeMap.keySet();
        for (String r_key : set) {
            netParams.put(r_key, treeMap.get(r_key));
        }
        return netParams;
    }

    /***
     * 网络请求签名
     *
     * @param netParams
     * @return
     */
    @SuppressLint("NewApi")
    private static HashMap initMap(HashMap<String, Object> netParams, Context context) {

        // Same key-sorted copy as initMapNew; the two methods differ only in which signing helper
        // they call.
        TreeMap<String, Object> treeMap = new TreeMap<String, Object>();
        for (String key : netParams.keySet()) {
            treeMap.put(key, netParams.get(key));
        }
        JSONObject r_json = new JSONObject();
        String result = "";
        try {
            r_json.put("mac", Phoneuitl.getLocalMacAddress(context));
            r_json.put("phone_ip", Phoneuitl.getIpAddress(context));
            r_json.put("phone_model", Phoneuitl.getPhoneModel());
            r_json.put("phone_manufacturer", Phoneuitl.getPhoneManufacturer());
            r_json.put("phone_version", Phoneuitl.getSystemVersion());
            r_json.put("phone_resolution", Phoneuitl.getDisplayScreenResolution(context));
            r_json.put("versionName", VerifyUtil.getVersionName(context));
            r_json.put("versionCode", VerifyUtil.getVersionCode(context));
            result = r_json.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        treeMap.put("rest", result);
        // Signs with encryption, using values only plus the GameSDK private key, and null as the
        // starting string, whereas initMapNew uses key=value pairs with the AppSecret.
        String encryption_str = encryption(null, treeMap, context);
        treeMap.put("sign", encryption_str);

        Set<String> set = treeMap.keySet();
        for (String r_key : set) {
            netParams.put(r_key, treeMap.get(r_key));
        }
        return netParams;

    }

    /**
     * Not signed and without shared parameters: the map goes straight into the RequestModel. ctype
     * is fixed, uid is sent as c_uid and lid as aid.
     */
    public static void getGameLimitTime(Context context, String lid, String uid, String ageLevel, String pollingInterval, DataCallback<JSONObject> callback) {
        HashMap<String, Object> netParams = new HashMap<>();
        netParams.put("ctype", "xyoffical");
        netParams.put("c_uid", uid);
        netParams.put("polling_interval", pollingInterval);
        netParams.put("age_level", ageLevel);
        netParams.put("aid", lid);
        RequestModel requestModel = new RequestModel(ConstantValue.getPalyTimeLimit, netParams, new JsonParser());
        NetHttpUtil.getDataFromServerPOST(context, requestModel, callback);
    }

    /**
     * 退出
     *
     * @param context
     * @param token
     */
    public static void exitAccount(final Context context, String token) {
        HashMap params = new HashMap();
        params.put("action", "logout");
        params.put("token", token);
    }

    /**
     * 网络请求md5加密参数
     *
     * @param treeMap
     * @return
     */
    public static String encryption(String string, TreeMap<String, Object> treeMap, Context context) {
        // Walks the TreeMap keys in sorted order and appends "&" plus each value, without the
        // keys, then the private key, and hashes the result with MD5Util.getMd5toLowerCase. For
        // example, start s with map {gid=7, lid=3, rest=R} hashes s&7&3&R followed by the key. A
        // null value is appended as the text "null" by string concatenation.
        String privatekey = GameSDK.getInstance().getPrivateKey();
        Iterator it = treeMap.keySet().iterator();
        while (it.hasNext()) {
            string += "&" + treeMap.get(it.next());
        }
        string += privatekey;
        string = MD5Util.getMd5toLowerCase(string);
        return string;
    }

    /**
     * 网络请求签名方式
     *
     * @param treeMap
     * @return
     */
    public static String encryptionNew(TreeMap<String, Object> treeMap, Context context) {
        // Appends key=value& for each sorted entry, then the AppSecret, and hashes with
        // MD5Util.getMd5toLowerCase. For example, {gid=7, password=p, rest=R} hashes
        // gid=7&password=p&rest=R& followed by the secret. A null value makes toString throw
        // NullPointerException, which escapes through initMapNew to the caller.
        StringBuilder builder = new StringBuilder();
        String appsecret = PluginFactory.getInstance().getSDKParams(context).getString("AppSecret");
        Set<Map.Entry<String, Object>> entries = treeMap.entrySet();
        for (Map.Entry<String, Object> en : entries) {
            String key = en.getKey();
            String value = en.getValue().toString();
            builder.append(key).append("=").append(value).append("&");
        }
        builder.append(appsecret);
        return MD5Util.getMd5toLowerCase(builder.toString());
    }

    /**
     * The caller's params map is modified: it gains action set to the text "null", and initMap
     * then adds rest and sign to the same map.
     */
    public static void uploadErrorLog(Context context, DataCallback<JSONObject> callback, HashMap<String, Object> params) {
        params.put("action", "null");
        RequestModel requestModel = new RequestModel(ConstantValue.ERROR_LOG_URL, initMap(params, context), new JsonParser());
        NetHttpUtil.getDataFromServerPOST(context, requestModel, callback);
    }
}
