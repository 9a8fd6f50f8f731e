/*
 * Central singleton for the framework. When the application is created it loads the settings from
 * assets. It keeps the game activity passed to init and opens DJPermissionActivity for it. It
 * passes each result to the registered I65SDKListeners and each lifecycle event to the registered
 * IActivityCallbacks, and it holds the signed-in user's ids. onAppCreate must run before
 * getIsMaxtureJfStatus, because developInfo is set only there. All state lives in the single
 * instance, and its listener lists are plain ArrayLists with no locking.
 */
package com.belvenor.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.belvenor.sdk.log.Log;
import com.belvenor.sdk.verify.UToken;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * The framework's core: reads the SDK settings when the application is created, keeps the game's
 * activity, starts the start gate (DJPermissionActivity, which initializes the user and pay
 * plugins), forwards the activity lifecycle to the registered activity callbacks, hands every
 * result to the game's listeners and keeps the signed-in user's ids.
 */
public class _65SDK {

    private static final String TAG = "_65SDK";
    /**
     * Entry-name prefix that getLogicChannel looks for after META-INF/; an entry
     * "META-INF/65channel#abc" makes the logic channel "abc".
     */
    private static final String LOGIC_CHANNEL_PREFIX = "65channel#";
    private static final String CONFIG_FILE = "sdk_config.properties";
    /** The second channel's settings, read only when isMixtureJf is on. */
    private static final String CPXY_CONFIG_FILE = "cpxy_sdk_config.properties";

    private static _65SDK instance;

    private Activity context;
    private SDKParams developInfo;
    private SDKParams mCpDevelopInfo;
    private UToken tokenData;
    /**
     * The ids start as the text "0", so readers get "0" rather than null until a setter runs.
     */
    private String uid = "0";
    private String channelUserId = "0";
    private String appChannelName = "0";
    private String mAppProject;
    private String otherParams;

    /**
     * setSDKListener rejects null and entries equal to one already held, so each listener receives
     * each result once, in registration order.
     */
    private final List<I65SDKListener> listeners = new ArrayList<I65SDKListener>();
    private final List<IActivityCallback> activityCallbacks = new ArrayList<IActivityCallback>(1);
    /**
     * Bound to the main looper, so runOnMainThread can be called from a worker thread and the
     * runnable still runs on the UI thread.
     */
    private final Handler mainThreadHandler = new Handler(Looper.getMainLooper());

    public static _65SDK getInstance() {
        if (instance == null) {
            instance = new _65SDK();
        }
        return instance;
    }

    /**
     * Application events other than create: nothing in the framework listens for them.
     */
    public void onAppAttachBaseContext(Application application, Context base) {
    }

    public void onAppConfigurationChanged(Application application, Configuration newConfig) {
    }

    public void onTerminate() {
    }

    /**
     * developInfo is read first because the mixture check reads it. The second file is loaded only
     * when isMixtureJf is true; otherwise mCpDevelopInfo stays null.
     */
    public void onAppCreate(Application application) {
        developInfo = readSDKParams(application, CONFIG_FILE);
        if (getIsMaxtureJfStatus()) {
            mCpDevelopInfo = readSDKParams(application, CPXY_CONFIG_FILE);
        }
    }

    /**
     * A missing or unreadable asset is only logged, and the method still returns an SDKParams over
     * empty Properties, never null.
     */
    private SDKParams readSDKParams(Context context, String fileName) {
        Properties properties = new Properties();
        try (InputStream in = context.getAssets().open(fileName)) {
            // Decoding as UTF-8 keeps non-ASCII values intact, whereas Properties.load on a raw
            // stream would assume ISO-8859-1.
            properties.load(new InputStreamReader(in, "UTF-8"));
        } catch (Exception e) {
            Log.e(TAG, "cannot read " + fileName + ": " + e);
        }
        return new SDKParams(properties);
    }

    public SDKParams getSDKParams() {
        return developInfo;
    }

    public SDKParams getcpxySDKParams() {
        return mCpDevelopInfo;
    }

    public String getLogicChannel(Context context) {
        return SDKTools.getLogicChannel(context, LOGIC_CHANNEL_PREFIX);
    }

    public boolean getIsMaxtureJfStatus() {
        // A missing key gives false, and only a present value that getBoolean reads as true
        // enables the second file.
        return developInfo.contains("isMixtureJf") && developInfo.getBoolean("isMixtureJf");
    }

    /**
     * Keeps the game's activity and opens the start gate, which initializes the plugins for it.
     */
    public void init(Activity context) {
        // The activity is stored before the gate starts, because plugin setup reads it back
        // through getContext; for example, _65User.init builds XYUser from it.
        this.context = context;
        context.startActivity(new Intent(context, DJPermissionActivity.class));
    }

    public Activity getContext() {
        return context;
    }

    public void runOnMainThread(Runnable runnable) {
        // post always queues the runnable, even when called on the main thread, so it runs later
        // and not inline.
        mainThreadHandler.post(runnable);
    }

    public void setSDKListener(I65SDKListener listener) {
        // contains compares with equals, so a listener equal to a registered one is ignored rather
        // than added twice.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void setActivityCallback(IActivityCallback callback) {
        if (callback != null && !activityCallbacks.contains(callback)) {
            activityCallbacks.add(callback);
        }
    }

    /**
     * Only the init result is logged; the other result methods just dispatch.
     */
    public void onInitResult(int code, String msg) {
        Log.i(TAG, "onInitResult " + code + " " + msg);
        for (I65SDKListener listener : listeners) {
            listener.onInitResult(code, msg);
        }
    }

    public void onLoginResult(int code, String msg) {
        for (I65SDKListener listener : listeners) {
            listener.onLoginResult(code, msg);
        }
    }

    public void onSwitchAccount(int code, String msg) {
        for (I65SDKListener listener : listeners) {
            listener.onSwitchAccount(code, msg);
        }
    }

    public void onPayResult(int code, String msg) {
        for (I65SDKListener listener : listeners) {
            listener.onPayResult(code, msg);
        }
    }

    public void onLogoutResult(int code, String msg) {
        for (I65SDKListener listener : listeners) {
            listener.onLogoutResult(code, msg);
        }
    }

    public void onAntiAddiction(int code, String msg) {
        for (I65SDKListener listener : listeners) {
            listener.onAntiAddiction(code, msg);
        }
    }

    public void onCreate(Bundle savedInstanceState, Activity activity) {
        for (IActivityCallback callback : activityCallbacks) {
            callback.onCreate(savedInstanceState, activity);
        }
    }

    public void onStart(Activity activity) {
        for (IActivityCallback callback : activityCallbacks) {
            callback.onStart(activity);
        }
    }

    public void onResume(Activity activity) {
        for (IActivityCallback callback : activityCallbacks) {
            callback.onResume(activity);
        }
    }

    /**
     * Passes the activity stored by init rather than taking an argument, so before init every
     * callback receives null.
     */
    public void onPause() {
        for (IActivityCallback callback : activityCallbacks) {
            callback.onPause(context);
        }
    }

    public void onStop() {
        for (IActivityCallback callback : activityCallbacks) {
            callback.onStop(context);
        }
    }

    public void onRestart() {
        for (IActivityCallback callback : activityCallbacks) {
            callback.onRestart(context);
        }
    }

    public void onDestroy() {
        for (IActivityCallback callback : activityCallbacks) {
            callback.onDestroy(context);
        }
    }

    public void onNewIntent(Intent newIntent, Activity activity) {
        for (IActivityCallback callback : activityCallbacks) {
            callback.onNewIntent(newIntent, activity);
        }
    }

    public void onConfigurationChanged(Configuration newConfig, Activity activity) {
        for (IActivityCallback callback : activityCallbacks) {
            callback.onConfigurationChanged(newConfig, activity);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data, Activity activity) {
        for (IActivityCallback callback : activityCallbacks) {
            callback.onActivityResult(requestCode, resultCode, data, activity);
        }
    }

    /**
     * The activity callbacks take no permission results; the start gate handles its own.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the request code is logged; the permission names and grant results go no further.
        Log.d(TAG, "onRequestPermissionsResult " + requestCode);
    }

    public void setTokenData(UToken tokenData) {
        this.tokenData = tokenData;
    }

    /**
     * No check is made, so passing null replaces the "0" default with null.
     */
    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }

    public void setChannelUserId(String channelUserId) {
        this.channelUserId = channelUserId;
    }

    public String getChannelUserId() {
        return channelUserId;
    }

    public void setAppChannelName(String appChannelName) {
        this.appChannelName = appChannelName;
    }

    public String getAppChannelName() {
        return appChannelName;
    }

    public void setAppProject(String appProject) {
        this.mAppProject = appProject;
    }

    public void setOtherParams(String otherParams) {
        this.otherParams = otherParams;
    }
}
