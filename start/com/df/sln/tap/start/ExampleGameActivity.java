/*
 * Builds a test screen where five buttons in a vertical column call the activity's public methods,
 * and one listener object receives every DJSDK callback. onCreate registers that listener before
 * it calls init, then builds nothing more and forwards onCreate last. Every login result starts a
 * heartbeat with the uid that _65SDK reports at that moment, whatever the code. Lifecycle events
 * are forwarded on the way up after super runs and on the way down before it.
 */
package com.df.sln.tap.start;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;

import com._65.sdk.XYSdk;
import com.belvenor.sdk.DJSDK;
import com.belvenor.sdk.IDJSDKListener;
import com.belvenor.sdk.PayParams;
import com.belvenor.sdk.UserExtraData;
import com.belvenor.sdk._65SDK;
import com.bradara.sdk.GameSDK;

/**
 * Example game activity (not part of the app): does a game's part for the channel framework.
 * It sets its listener on DJSDK, calls DJSDK.init (which opens the start gate), forwards its
 * lifecycle and back key, logs in through GameSDK and calls XYSdk's pay, submitExtraData, logout
 * and switchLogin from its buttons or public methods. Every result is printed as
 * "game: <event> <code> <msg>".
 */
public class ExampleGameActivity extends Activity {

    /**
     * Each callback prints only its event name, code and message. The exception is onLoginResult,
     * which also starts the heartbeat.
     */
    private final IDJSDKListener listener = new IDJSDKListener() {
        @Override
        public void onResult(int code, String msg) {
            print("onResult", code, msg);
        }

        @Override
        public void onInitResult(int code, String msg) {
            print("onInitResult", code, msg);
        }

        @Override
        public void onLoginResult(int code, String msg) {
            print("onLoginResult", code, msg);
            // This runs for every code, including failures. The uid is read from _65SDK when this
            // callback fires, not parsed from msg, and "60" is passed as a string.
            DJSDK.getInstance().startHeartServer(ExampleGameActivity.this, "60", _65SDK.getInstance().getUid());
        }

        @Override
        public void onSwitchAccount(int code, String msg) {
            print("onSwitchAccount", code, msg);
        }

        @Override
        public void onPayResult(int code, String msg) {
            print("onPayResult", code, msg);
        }

        @Override
        public void onLogoutResult(int code, String msg) {
            print("onLogoutResult", code, msg);
        }

        @Override
        public void onExit(int code, String msg) {
            print("onExit", code, msg);
        }

        @Override
        public void onAntiAddiction(int code, String msg) {
            print("onAntiAddiction", code, msg);
        }
    };

    /**
     * This is static so the anonymous listener can call it. On Android, System.out lines show up
     * in logcat under the System.out tag.
     */
    private static void print(String event, int code, String msg) {
        System.out.println("game: " + event + " " + code + " " + msg);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        // Buttons appear top to bottom in this order. Pay and role use fixed sample values:
        // product p1 at 6, and role r1 named hero on server 1, s1.
        addButton(layout, "login", () -> login());
        addButton(layout, "pay", () -> pay("p1", 6));
        addButton(layout, "role", () -> submitRole("r1", "hero", 1, "s1"));
        addButton(layout, "logout", () -> logout());
        addButton(layout, "switch", () -> switchAccount());
        setContentView(layout);
        // The order matters here. The listener is in place before init runs, and the lifecycle
        // onCreate is forwarded after both.
        DJSDK.getInstance().setSDKListener(listener);
        DJSDK.getInstance().init(this);
        DJSDK.getInstance().onCreate(savedInstanceState, this);
    }

    /**
     * The clicked view is ignored, so each button just runs its Runnable on the main thread when
     * tapped.
     */
    private void addButton(LinearLayout layout, String text, Runnable action) {
        Button button = new Button(this);
        button.setText(text);
        button.setOnClickListener(v -> action.run());
        layout.addView(button);
    }

    /**
     * Login goes through GameSDK, while pay, role data, logout and switch all go through XYSdk.
     */
    public void login() {
        GameSDK.getInstance().login();
    }

    /** Pays price (yuan) for productId on the role given by submitRole. */
    public void pay(String productId, int price) {
        PayParams params = new PayParams();
        params.setProductId(productId);
        // The product name reuses the id. For example, pay("p1", 6) sends id p1, name p1 and price
        // 6.
        params.setProductName(productId);
        params.setPrice(price);
        // The order id is "game" followed by the current epoch milliseconds, so it changes from
        // one tap to the next.
        params.setOrderID("game" + System.currentTimeMillis());
        params.setExtension("example");
        XYSdk.getInstance().pay(this, params);
    }

    public void submitRole(String roleId, String roleName, int serverId, String serverName) {
        UserExtraData data = new UserExtraData();
        // Data type 2 is passed as is. The role level is fixed at the string "1", while the server
        // id keeps the int passed in.
        data.setDataType(2);
        data.setRoleID(roleId);
        data.setRoleName(roleName);
        data.setRoleLevel("1");
        data.setServerID(serverId);
        data.setServerName(serverName);
        XYSdk.getInstance().submitExtraData(data);
    }

    public void logout() {
        // logout takes the activity, while switchLogin is called with no arguments.
        XYSdk.getInstance().logout(this);
    }

    public void switchAccount() {
        XYSdk.getInstance().switchLogin();
    }

    @Override
    protected void onStart() {
        super.onStart();
        DJSDK.getInstance().onStart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        DJSDK.getInstance().onResume(this);
    }

    @Override
    protected void onPause() {
        // When the activity is going down, DJSDK hears of pause, stop and destroy before super
        // runs. This mirrors the after-super order used for start, resume and restart.
        DJSDK.getInstance().onPause(this);
        super.onPause();
    }

    @Override
    protected void onStop() {
        DJSDK.getInstance().onStop(this);
        super.onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        DJSDK.getInstance().onRestart(this);
    }

    @Override
    protected void onDestroy() {
        DJSDK.getInstance().onDestroy(this);
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        DJSDK.getInstance().onNewIntent(intent, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        DJSDK.getInstance().onActivityResult(requestCode, resultCode, data, this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        DJSDK.getInstance().onConfigurationChanged(newConfig, this);
    }

    /**
     * super.onBackPressed is not called, so the back key does not finish the activity by itself.
     * Whether anything closes depends on DJSDK.onBackPressed.
     */
    @Override
    public void onBackPressed() {
        DJSDK.getInstance().onBackPressed(this);
    }
}
