/*
 * Holds shared SDK state in one lazily created instance and sits between the game and _65SDK.
 * Application and activity lifecycle calls, init and permission results are passed on to _65SDK.
 * Result callbacks such as login, pay and logout go to every listener registered through
 * setSDKListener, in the order they were added. The configuration getters read developInfo and
 * fall back to fixed defaults when it is null or lacks the key. init has to run before isWorked or
 * startHeartServer, because both read the stored activity.
 */
package com.belvenor.sdk;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.belvenor.sdk.launcherActivity.LanuncherActivityCallbackBase;
import com.belvenor.sdk.log.Log;
import com.belvenor.sdk.plugin._65User;
import com.belvenor.sdk.service.HeartbeatService;
import com.bradara.sdk.utils.log.LogHelper;
import com.belvenor.sdk.verify.UToken;
import com.belvenor.sdk.verify._65Verify;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DJSDK {

    private static boolean isDebug = false;

    private static final String TAG = "DJSDK";

    private LanuncherActivityCallbackBase mLanuncherActivityCallbackBase;
    /**
     * The flag is static, so it is shared by the whole process. LogHelper's debug logging is
     * switched along with it, which keeps the two in step.
     */
    public void setDebug(boolean debug) {
        isDebug = debug;
        LogHelper.setLOGDBUG(debug);
    }

    public boolean isDebug() {
        return isDebug;
    }

    private static DJSDK instance;

    /**
     * The first call creates the instance and later calls return the same object. The private
     * constructor calls _65SDK.getInstance(), so that singleton exists as soon as this one does.
     */
    public static DJSDK getInstance() {
        if (instance == null) {
            instance = new DJSDK();
        }
        return instance;
    }
    private UToken tokenData = null;

    private String otherParams;
    private String mAppProject;

    private SDKParams developInfo;
    private SDKParams mCpDevelopInfo;
    private String sdkUserID = null;
    private String channel;
    private Map<Integer, SDKParams> mSDKParamsMap = new HashMap<Integer, SDKParams>(2);

    private DJSDK() {
        _65SDK.getInstance();
    }

    public UToken getTokenData() {
        return tokenData;
    }
    public void setTokenData(UToken tokenData) {
        this.tokenData = tokenData;
    }
    public SDKParams getSDKParams() {
        return _65SDK.getInstance().getSDKParams();
    }
    public SDKParams getcpxySDKParams() {
        return mCpDevelopInfo;
    }
    public Bundle getMetaData() {
        return metaData;
    }
    public String getLogicChannel(Context context) {
        return SDKTools.getLogicChannel(context, LOGIC_CHANNEL_PREFIX);
    }

    /**
     * Returns true only when the _65SDK params contain isMixtureJf and its value is true. A
     * missing key short-circuits to false before getBoolean is called.
     */
    public boolean getIsMaxtureJfStatus(){
        if (DJSDK.getInstance().getSDKParams().contains("isMixtureJf")
                && DJSDK.getInstance().getSDKParams().getBoolean("isMixtureJf")){
            return true;
        }else {
            return false;
        }
    }
    public String getGameID() {
        if (developInfo != null && developInfo.contains("GameID"))
            return developInfo.getString("GameID");
        return "0";
    }
    /**
     * Reads the configured isLandscape flag from developInfo. It says nothing about how the screen
     * is currently rotated.
     */
    public boolean getOrientation(){
        if (developInfo != null && developInfo.contains("isLandscape"))
            return developInfo.getBoolean("isLandscape");
        //默认 横屏
        return true;
    }
    /**
     * Returns the activity's live Configuration.orientation, for example
     * Configuration.ORIENTATION_LANDSCAPE, rather than the configured boolean.
     */
    public int getOrientation(Activity activity){
        Configuration configuration = activity.getResources().getConfiguration(); //获取设置的配置信息
        return configuration.orientation; //获取屏幕方向
    }
    /**
     * Gives 0 when developInfo is null or has no _65_Channel entry. getAppID below uses the same
     * fallback.
     */
    public int getCurrChannel() {
        if (developInfo != null && developInfo.contains("_65_Channel"))
            return developInfo.getInt("_65_Channel");
        return 0;
    }

    public int getAppID() {
        if (developInfo != null && developInfo.contains("_65_APPID"))
            return developInfo.getInt("_65_APPID");
        return 0;
    }

    public String getAppKey() {
        if (developInfo != null && developInfo.contains("_65_APPKEY"))
            return developInfo.getString("_65_APPKEY");
        return "";
    }

    /**
     * Returns true exactly when getAuthURL finds a non-null _65_AUTH_URL value.
     */
    public boolean isAuth() {
        return getAuthURL() != null;
    }

    public String getAuthURL() {
        if (developInfo != null && developInfo.contains("_65_AUTH_URL"))
            return developInfo.getString("_65_AUTH_URL");
        return null;
    }

    /**
     * The comparison ignores case, so "TRUE" or "True" turn the splash on. Any other value, or a
     * missing key, gives false.
     */
    public boolean isSDKShowSplash() {
        if (developInfo != null && developInfo.contains("_65_SDK_SHOW_SPLASH"))
            return "true".equalsIgnoreCase(developInfo.getString("_65_SDK_SHOW_SPLASH"));
        return false;
    }

    public String getSDKVersionCode() {
        if (developInfo != null && developInfo.contains("_65_SDK_VERSION_CODE"))
            return developInfo.getString("_65_SDK_VERSION_CODE");
        return "";
    }

    /**
     * Null and already registered listeners are not added to the local list, so callbacks never
     * reach one listener twice. The listener is still passed to _65SDK unconditionally, even when
     * it is null or a duplicate.
     */
    public void setSDKListener(IDJSDKListener listener) {
        if (!listeners.contains(listener) && listener != null) {
            listeners.add(listener);
        }
        _65SDK.getInstance().setSDKListener(listener);
    }

    /**
     * Same rule as setSDKListener: null and duplicate callbacks are ignored.
     */
    public void setActivityCallback(IActivityCallback callback) {
        if (!activityCallbacks.contains(callback) && callback != null) {
            activityCallbacks.add(callback);
        }
    }
    public void setAppProject(String appproject){
        this.mAppProject = appproject;
    }
    public String getAppProject(){
        return this.mAppProject;
    }

    public void setOtherParams(String otherParams){
        this.otherParams = otherParams;
    }
    public String getOtherParams(){
        return this.otherParams;
    }

    public Application getApplication() {
        return application;
    }

    public String getSDKUserID() {
        return sdkUserID;
    }

    public UToken getUToken() {
        return tokenData;
    }

    //获取渠道uid
    private String uid = "0";
    //获取渠道userid
    private String channelUserId = "0";
    //获取原始渠道名
    private String appChannelName = "0";

    public void setUid(String uid){this.uid = uid;}

    public String getUid(){return this.uid;}

    public void setChannelUserId(String channelUserId){
        this.channelUserId = channelUserId;
    }

    public String getChannelUserId(){
        return this.channelUserId;
    }
    public void setAppChannelName(String appChannelName) {
        this.appChannelName = appChannelName;
    }

    public String getAppChannelName() {
        return this.appChannelName;
    }
    public  boolean  isMixtureJf(){
            return false;
    }
    /**
     * Starts HeartbeatService at most once; if isWorked already sees it running, the method
     * returns without doing anything. The URL puts GameID in the host, intPath as the page name,
     * and uid and the CID from the _65SDK params in the query string. The URL is built even when
     * uid is null, but the service is only started, with the URL in its "url" extra, for a
     * non-null uid.
     */
    public void startHeartServer(Activity context , String intPath,String uid){
        System.out.println("isWorked = " + isWorked());
        if (isWorked()){
            return;
        }
        String cid = DJSDK.getInstance().getSDKParams().getString("CID");
        String gameID = DJSDK.getInstance().getSDKParams().getString("GameID");
        Intent intent = new Intent(context, HeartbeatService.class);
        String url = "http://"+gameID+".tj.heartbeat.example/"+intPath+".html?uid="+uid+"&cid="+cid;
        System.out.println("heart url = " + url);
        Log.i(TAG,"心跳包url : "+url);
        if (uid != null){
             intent.putExtra("url",url);
             context.startService(intent);
        }
    }
    /**
     * Compares the class names of up to 30 running services reported by ActivityManager with
     * HeartbeatService. It needs getContext to be non-null, so init must have been called first.
     */
    public static boolean isWorked() {
        ActivityManager myManager = (ActivityManager) DJSDK.getInstance().getContext().getSystemService(Context.ACTIVITY_SERVICE);
        ArrayList<ActivityManager.RunningServiceInfo> runningService = (ArrayList<ActivityManager.RunningServiceInfo>) myManager.getRunningServices(30);
        for (int i = 0; i < runningService.size(); i++) {
            if (runningService.get(i).service.getClassName().toString().equals(HeartbeatService.class.getName())) {
                return true;
            }
        }
        return false;
    }
    /**
     * The application-level hooks below only pass the call on to _65SDK.
     */
    public void onAppCreate(Application application) {
        _65SDK.getInstance().onAppCreate(application);
    }

    public void onAppAttachBaseContext(Application application, Context base) {
        _65SDK.getInstance().onAppAttachBaseContext(application, base);
    }

    public void onAppConfigurationChanged(Application application,
                                          Configuration newConfig) {
        _65SDK.getInstance().onAppConfigurationChanged(application, newConfig);
    }

    public void onTerminate() {
        _65SDK.getInstance().onTerminate();
    }


    /**
     * Passed to SDKTools.getLogicChannel as the prefix it looks for when working out the logic
     * channel.
     */
    private static final String LOGIC_CHANNEL_PREFIX = "65channel#";
    private static final String DEFAULT_PKG_NAME = "com._65.sdk";
    private static final String APP_PROXY_NAME = "_65_APPLICATION_PROXY_NAME";
    private static final String APP_GAME_NAME = "_belvenor_Game_Application";
    private Activity context;
    private Bundle metaData;
    private Application application;
    /**
     * Tied to the main looper when the object is created, so runOnMainThread can post to it from
     * any thread.
     */
    private Handler mainThreadHandler = new Handler(Looper.getMainLooper());

    /**
     * A name starting with "." is treated as relative to DEFAULT_PKG_NAME, so ".Foo" becomes
     * "com._65.sdk.Foo". The class needs an accessible no-argument constructor. It returns null
     * for an empty name or when the class cannot be found or created; a class that does not
     * implement IApplicationListener throws ClassCastException, which is not caught.
     */
    private IApplicationListener newApplicationInstance(Application context,
                                                        String applicationName) {
        if (applicationName == null || SDKTools.isNullOrEmpty(applicationName)) {
            return null;
        }
        if (applicationName.startsWith(".")) {
            applicationName = DEFAULT_PKG_NAME + applicationName;
        }
        try {
            Class clazz = Class.forName(applicationName);
            return (IApplicationListener) clazz.newInstance();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (InstantiationException e) {
            e.printStackTrace();
            return null;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Stores the activity for getContext, onBackPressed and runOnMainThread before _65SDK is
     * initialised with it.
     */
    public void init(Activity context) {
        this.context = context;
        _65SDK.getInstance().init(context);
    }

    /**
     * Because mainThreadHandler is set when the field is declared, the post branch is the one that
     * runs. The runnable is queued, so it runs later even when the caller is already on the main
     * thread.
     */
    public void runOnMainThread(Runnable runnable) {
        if (mainThreadHandler != null) {
            mainThreadHandler.post(runnable);
        } else if (context != null){
            context.runOnUiThread(runnable);
        }
    }


    public Activity getContext() {
        return context;
    }

    /**
     * Authenticates off the main thread with the first string argument. The resulting UToken is
     * then handed to onAuthResult on the main thread, so the token fields are written there.
     */
    class AuthTask extends AsyncTask<String, Void, UToken> {

        @Override
        protected UToken doInBackground(String... strings) {
            return _65Verify.auth(strings[0]);
        }

        @Override
        protected void onPostExecute(UToken uToken) {
            onAuthResult(uToken);
        }
    }

    /**
     * The listener list receives every result callback. The other two lists start small because
     * only one or two entries are expected.
     */
    private List<IDJSDKListener> listeners = new ArrayList<IDJSDKListener>();
    private List<IActivityCallback> activityCallbacks = new ArrayList<IActivityCallback>(1);
    private List<IApplicationListener> applicationListeners = new ArrayList<IApplicationListener>(2);

    /**
     * This fan-out pattern repeats for each result type: listeners are called in turn on the
     * caller's thread, and an exception from one of them stops the rest.
     */
    public void onResult(int code, String msg) {
        if (listeners != null) {
            for (IDJSDKListener listener : listeners) {
                listener.onResult(code, msg);
            }
        }
    }

    /**
     * Logs at error level once for the call and once for each listener notified.
     */
    public void onInitResult(int code, String msg) {
        android.util.Log.e(TAG,"onInitResult");
        if (listeners != null) {
            for (IDJSDKListener listener : listeners) {
                android.util.Log.e(TAG,"onInitResult listener");
                listener.onInitResult(code, msg);
            }
        }
    }



    public void onLoginResult(int code, String msg) {
        if (listeners != null) {
            for (IDJSDKListener listener : listeners) {
                listener.onLoginResult(code, msg);
            }
        }
    }

    public void onSwitchAccount(int code, String msg) {
        if (listeners != null) {
            for (IDJSDKListener listener : listeners) {
                listener.onSwitchAccount(code, msg);
            }
        }
    }

    /**
     * Only a successful result replaces sdkUserID and tokenData. A failed one leaves the previous
     * values in place, so getSDKUserID and getUToken keep returning them.
     */
    private void onAuthResult(UToken data) {
        if (data.isSuc()) {
            sdkUserID = data.getSdkUserID();

            tokenData = data;
        }
    }

    public void onPayResult(int code, String msg) {
        if (listeners != null) {
            for (IDJSDKListener listener : listeners) {
                listener.onPayResult(code, msg);
            }
        }
    }

    public void onLogoutResult(int code, String msg) {
        if (listeners != null) {
            for (IDJSDKListener listener : listeners) {
                listener.onLogoutResult(code, msg);
            }
        }
    }
    public void onAntiAddiction(int code, String msg) {
        if (listeners != null) {
            for (IDJSDKListener listener : listeners) {
                listener.onAntiAddiction(code, msg);
            }
        }
    }

    /**
     * The launcher hooks do nothing while no launcher callback object is set.
     */
    public void onLanuncherCreate(Bundle savedInstanceState, Activity activity) {

        if (mLanuncherActivityCallbackBase != null) {
            mLanuncherActivityCallbackBase.onLanuncherCreate(savedInstanceState, activity);
        }
    }

    public void onLanuncherPause(Activity activity) {

        if (mLanuncherActivityCallbackBase != null) {
            mLanuncherActivityCallbackBase.onLanuncherPause(activity);
        }
    }

    public void onLanuncherResume(Activity activity) {

        if (mLanuncherActivityCallbackBase != null) {
            mLanuncherActivityCallbackBase.onLanuncherResume(activity);
        }
    }

    public void onLanuncherNewIntent(Intent intent, Activity activity) {
        if (mLanuncherActivityCallbackBase != null) {
            mLanuncherActivityCallbackBase.onLanuncherNewIntent(intent, activity);
        }
    }


    /**
     * The key handler and both onBackPressed forms do the same thing: they ask _65User to exit.
     */
    public void onKeyDown() {
        _65User.getInstance().exit();
    }


    public void onActivityResult(int requestCode, int resultCode, Intent data, Activity activity) {
        _65SDK.getInstance().onActivityResult(requestCode, resultCode, data, activity);
    }

    /**
     * Passes on the activity stored by init, which the one-argument form then ignores.
     */
    public void onBackPressed() {
        onBackPressed(context);
    }

    public void onBackPressed(Activity activity) {
        _65User.getInstance().exit();
    }

    public void onCreate(Bundle savedInstanceState, Activity activity) {
        _65SDK.getInstance().onCreate(savedInstanceState, activity);
    }

    public void onStart(Activity activity) {
        _65SDK.getInstance().onStart(activity);
    }

    /**
     * _65SDK's pause, stop, destroy and restart take no activity, so the argument is dropped in
     * these four hooks.
     */
    public void onPause(Activity activity) {
        _65SDK.getInstance().onPause();
    }

    public void onResume(Activity activity) {
        _65SDK.getInstance().onResume(activity);

    }

    public void onNewIntent(Intent newIntent, Activity activity) {

        _65SDK.getInstance().onNewIntent(newIntent, activity);
    }

    public void onStop(Activity activity) {

        _65SDK.getInstance().onStop();
    }

    public void onDestroy(Activity activity) {

        _65SDK.getInstance().onDestroy();
    }

    public void onRestart(Activity activity) {
        _65SDK.getInstance().onRestart();
    }

    public void onConfigurationChanged(Configuration newConfig, Activity activity) {
        _65SDK.getInstance().onConfigurationChanged(newConfig, activity);
    }

    /**
     * Passes permission results straight on to _65SDK without looking at them.
     */
    public void onRequestPermissionsResult(int requestCode,String[] permissions,int[] grantResults){
        _65SDK.getInstance().onRequestPermissionsResult(requestCode,permissions,grantResults);
    }
}
