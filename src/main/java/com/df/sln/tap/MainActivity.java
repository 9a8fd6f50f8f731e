/*
 * Runs a web game inside a WebView and connects it to the native GameSDK. Page script calls the
 * methods exposed as "android", which forward login, logout, payment, account switching and role
 * data to GameSDK, mostly posted to its main thread. SDK results arrive through one ISdkListener,
 * are packed as small JSON objects and are pushed back into the page by calling global script
 * functions such as sdkLoginResult through loadUrl. The isSdkInit and isRequestLogin flags hold
 * back a login the page asks for before SDK init has succeeded. resUrl, set by the page, is copied
 * into LocalAssets on each intercepted request so that local resources can answer instead of the
 * network.
 */
package com.df.sln.tap;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.belvenor.sdk._65Application;
import com.belvenor.sdk.utils.SharedPreferencesHelper;
import com.bradara.sdk.GameSDK;
import com.bradara.sdk.SdkCode;
import com.bradara.sdk.bean.GameData;
import com.bradara.sdk.bean.PayParams;
import com.bradara.sdk.interfaces.ISdkListener;
import com.github.gzuliyujiang.oaid.DeviceID;
import com.github.gzuliyujiang.oaid.DeviceIdentifier;
import com.github.gzuliyujiang.oaid.IGetter;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends Activity {
    private WebView webView;
    /**
     * Last role and server values reported by sdkRoleInfo; they are overwritten on every call,
     * even if that call later fails before uploading.
     */
    private String roleId = "";
    private String roleName = "";
    private int roleLevel = 0;
    private Long roleCreateTime = 0L;
    private String serverId = "";
    private String serverName = "";
    /**
     * Becomes true only on a successful init callback and is never reset; sdkLogin reads it to
     * decide whether to log in now or defer.
     */
    private Boolean isSdkInit = false;
    /**
     * Set when the page asks for login before init succeeds; the init callback consumes it, so the
     * deferred login is dispatched once.
     */
    private Boolean isRequestLogin = false;
    /**
     * Resource base supplied by the page through sdkResUrl; while empty, LocalAssets keeps
     * whatever value it already holds.
     */
    public String resUrl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be inflated before initWebView, because its findViewById needs web_view
        // to exist.
        setContentView(R.layout.activity_main);

        new GlobalLayoutUtil(this);

        // 设置凹边屏显示
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            Window window = getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            // On API 28 and above, content is kept out of the display cutout area; older versions
            // lack this field, hence the version check.
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER;
            window.setAttributes(lp);
        }

        // The same listener is given to both init and setSDKListener, so every SDK result below
        // reaches the page through the sdk*Callback helpers.
        ISdkListener listener = new ISdkListener() {
            @Override
            public void onInitCallback(int code, String msg) {
                // Any code other than success reports res 0 and leaves isSdkInit false, so later
                // sdkLogin calls keep deferring.
                if (code == SdkCode.CODE_INIT_SUCCESS) {
                    SharedPreferencesHelper.getInstance().setAppDestoryStatus(_65Application.getInstance(), true);
                    isSdkInit = true;

                    if (isRequestLogin) {
                        // The flag is cleared before login is posted, so a repeated init success
                        // cannot start a second login for the same request.
                        isRequestLogin = false;

                        GameSDK.getInstance().runOnMainThread(new Runnable() {
                            public void run() {
                                GameSDK.getInstance().login();
                            }
                        });
                    }

                    // The page learns of success only after any pending login has been posted to
                    // the main thread.
                    sdkInitCallback(1, "");
                } else {
                    sdkInitCallback(0, "");
                }
            }

            @Override
            public void onLoginCallback() {
                GameSDK.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        GameSDK.getInstance().showFloatButton(MainActivity.this);
                    }
                });

                // The callback carries no account data, so the token and user id are read back
                // from the SDK's own preferences after login.
                String token = com.bradara.sdk.utils.SharedPreferencesHelper.getInstance().getAccessCode(MainActivity.this);
                String userId = com.bradara.sdk.utils.SharedPreferencesHelper.getInstance().getAccountSubUid(MainActivity.this);

                sdkLoginCallback(1, "", userId, token);
            }

            @Override
            public void onTTResightCallback() {

            }

            @Override
            public void onSwitchAccountCallback() {
                GameSDK.getInstance().runOnMainThread(new Runnable() {
                    public void run() {
                    }
                });

                // The page always receives res 1 here; no field of this activity is cleared on
                // account switch.
                sdkSwitchAccountCallback(1, "");
            }

            @Override
            public void onPayCallback(String result) {
                // Only the strings "1" and "0" reach the page; any other result, including null,
                // produces no sdkRechargeResult call.
                if ("1".equals(result)) {
                    sdkRechargeCallback(1, "支付成功");
                } else if ("0".equals(result)) {
                    sdkRechargeCallback(0, "支付失败");
                }
            }

            @Override
            public void onLogoutCallback(int code, String msg) {
                // Only a successful logout is reported; failure codes produce no page callback.
                if (code == SdkCode.CODE_LOGOUT_SUCCESS) {
                    sdkLogoutCallback(1, "");
                }
            }

            @Override
            public void onqueryAntiAddictionCallback(int code, String msg) {

            }
        };

        // GameSDK reports active-update once the OAID is stored; no start gate runs in this app to fetch it.
        DeviceIdentifier.register(getApplication());
        // The OAID arrives asynchronously; success stores it in preferences, while an error is
        // ignored and nothing is stored.
        DeviceID.getOAID(this, new IGetter() {
            @Override
            public void onOAIDGetComplete(String oaid) {
                SharedPreferencesHelper.getInstance().setOAID(MainActivity.this, oaid);
            }

            @Override
            public void onOAIDGetError(Exception e) {
            }
        });

        // Order matters: init with the listener, register the listener, then forward onCreate, all
        // before the WebView can issue calls.
        GameSDK.getInstance().init(this, "0", listener);
        GameSDK.getInstance().setSDKListener(listener);
        GameSDK.getInstance().onCreate();

        // LocalAssets gets this activity before initWebView starts the first page load, so
        // interception can already use it.
        LocalAssets.getInstance().setMainCon(this);

        this.initWebView();
    }

    /**
     * Confirming the dialog finishes the activity and then kills the whole process; cancelling
     * only dismisses it. Any exception while building the dialog is printed and swallowed.
     */
    public void onBackPressed() {
        try {
            new AlertDialog.Builder(this).setMessage("是否退出游戏!")
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    })
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            MainActivity.this.finish();

                            Process.killProcess(Process.myPid());
                        }
                    }).create().show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the same exit dialog as onBackPressed for the back key, and returns false for every
     * key, reporting the event as not handled.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            new AlertDialog.Builder(this).setMessage("是否退出游戏!")
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    })
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            MainActivity.this.finish();

                            Process.killProcess(Process.myPid());
                        }
                    }).create().show();
        }

        return false;
    }

    /**
     * Each lifecycle callback from here to onNewIntent calls super first and then forwards the
     * same event to GameSDK.
     */
    @Override
    protected void onStart() {
        super.onStart();
        GameSDK.getInstance().onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        GameSDK.getInstance().onResume();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        GameSDK.getInstance().onRestart();
    }

    @Override
    protected void onPause() {
        super.onPause();
        GameSDK.getInstance().onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        GameSDK.getInstance().onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        GameSDK.getInstance().onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        GameSDK.getInstance().onActivityResult(requestCode, resultCode,data );
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        GameSDK.getInstance().onNewIntent(intent);
    }

    /**
     * Configuration and permission results go only to the framework, not to GameSDK.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void initWebView() {
        webView = findViewById(R.id.web_view);
        // Script must be enabled for the page to call the bridge and for the javascript: URLs used
        // by the result callbacks.
        webView.getSettings().setJavaScriptEnabled(true);
        // Web资源请求控制
        webView.setWebViewClient(new CommonWebViewClient());
        // Page script reaches every @JavascriptInterface method below as android.methodName(...);
        // these run on a WebView background thread, which is why SDK work is posted to the main
        // thread.
        webView.addJavascriptInterface(this, "android");

        webView.loadUrl("https://game.example/Game/dfHz/cid/4-10001");
    }

    /**
     * The first three overrides only delegate to the default client; both request-interception
     * overloads apply the same LocalAssets lookup, so either WebView call path behaves alike.
     */
    private class CommonWebViewClient extends WebViewClient {
        public void onPageStarted(WebView webView, String url, Bitmap favicon) {
            super.onPageStarted(webView, url, favicon);
        }

        public void onPageFinished(WebView webView, String url) {
            super.onPageFinished(webView, url);
        }

        public void onReceivedError(WebView webView, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(webView, request, error);
        }

        @Override
        @SuppressWarnings("deprecation")
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            LocalAssets localAssets = LocalAssets.getInstance();

            // For example, after the page calls sdkResUrl with some base, every later intercepted
            // request writes that base into LocalAssets before the lookup.
            if (!resUrl.isEmpty()) {
                localAssets.resUrl = resUrl;
            }

            WebResourceResponse response = localAssets.doLoadRes(view, url);

            // A null from doLoadRes means LocalAssets has no local copy, so the default client
            // lets the request go to the network.
            if (response != null) {
                return response;
            } else {
                return super.shouldInterceptRequest(view, url);
            }
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            LocalAssets localAssets = LocalAssets.getInstance();

            if (!resUrl.isEmpty()) {
                localAssets.resUrl = resUrl;
            }

            WebResourceResponse response = localAssets.doLoadRes(view, request.getUrl().toString());

            if (response != null) {
                return response;
            } else {
                return super.shouldInterceptRequest(view, request);
            }
        }
    }

    @JavascriptInterface
    @SuppressLint({"JavascriptInterface"})
    public void sdkResUrl(String url) {
        // Only stored; it takes effect on the next request the WebView client intercepts.
        this.resUrl = url;
    }

    @JavascriptInterface
    @SuppressLint({"JavascriptInterface"})
    public void sdkLogin() {
        // Example: the page calls sdkLogin at startup before init finishes, so isRequestLogin
        // becomes true; the later init success clears it and runs login.
        if (isSdkInit) {
            GameSDK.getInstance().runOnMainThread(new Runnable() {
                public void run() {
                    GameSDK.getInstance().login();
                }
            });
        } else {
            isRequestLogin = true;
        }
    }

    @JavascriptInterface
    @SuppressLint({"JavascriptInterface"})
    public void sdkLogout() {
        // Dispatched without checking init state; the outcome returns only through
        // onLogoutCallback.
        GameSDK.getInstance().runOnMainThread(new Runnable() {
            public void run() {
                GameSDK.getInstance().logout();
            }
        });
    }

    @JavascriptInterface
    @SuppressLint({"JavascriptInterface"})
    public void sdkRecharge(String json) {
        GameSDK.getInstance().runOnMainThread(new Runnable() {
            public void run() {
                try {
                    // Parsing runs inside the main-thread task; every key is required, and a
                    // missing or mistyped one throws JSONException, which aborts the payment with
                    // only a printed stack trace and no result to the page.
                    JSONObject jobj = new JSONObject(json);
                    PayParams pParams = new PayParams();
                    pParams.setBuyNum(jobj.getInt("buyNum"));
                    pParams.setCoinNum(jobj.getInt("coinNum"));
                    pParams.setExtension(jobj.getString("extension"));
                    pParams.setPrice(jobj.getInt("price"));
                    pParams.setProductId(jobj.getString("productId"));
                    pParams.setProductName(jobj.getString("productName"));
                    pParams.setProductDesc(jobj.getString("productDesc"));
                    pParams.setRoleId(jobj.getString("roleId"));
                    pParams.setRoleName(jobj.getString("roleName"));
                    pParams.setRoleLevel(jobj.getInt("roleLevel"));
                    pParams.setServerId(jobj.getString("serverId"));
                    pParams.setServerName(jobj.getString("serverName"));
                    pParams.setVip(jobj.getString("vip"));
                    pParams.setRatio(jobj.getInt("ratio"));
                    pParams.setOrderID(jobj.getString("orderId"));
                    pParams.setAppName(jobj.getString("appName"));

                    GameSDK.getInstance().pay(MainActivity.this, pParams);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @JavascriptInterface
    @SuppressLint({"JavascriptInterface"})
    public void sdkSwitchAccount() {
        GameSDK.getInstance().runOnMainThread(new Runnable() {
            public void run() {
                // The stored sub user id is cleared before GameSDK's switch-account handling is
                // triggered.
                com.bradara.sdk.utils.SharedPreferencesHelper.getInstance().setChailUserId(MainActivity.this, "");
                GameSDK.getInstance().onSwitchAccountCallback();
            }
        });
    }

    @JavascriptInterface
    @SuppressLint({"JavascriptInterface"})
    public void sdkRoleInfo(String json) {
        // Runs directly on the bridge thread, without posting to the main thread as the other SDK
        // calls do.
        try {
            JSONObject jobj = new JSONObject(json);

            roleId = jobj.getString("roleId");
            roleName = jobj.getString("roleName");
            roleLevel = jobj.getInt("roleLevel");
            serverId = jobj.getString("serverId");
            serverName = jobj.getString("serverName");

            GameData gData = new GameData();
            gData.setRoleId(roleId);
            gData.setRoleName(roleName);
            // GameData takes the level as text; getString turns a numeric 25 into "25".
            gData.setRoleLevel(jobj.getString("roleLevel"));
            gData.setServerId(serverId);
            gData.setServerName(serverName);
            gData.setRolePartyName(jobj.getString("rolePartyName"));

            int syncType = jobj.getInt("syncType");

            // syncType 1, 2 and 3 map to data types 2, 3 and 4; 0 or any other value leaves
            // GameData's default data type, and the upload still happens.
            switch (syncType) {
                case 0:
                    break;
                case 1:
                    gData.setDataType(2);
                    break;
                case 2:
                    gData.setDataType(3);
                    break;
                case 3:
                    gData.setDataType(4);
                    break;
            }

            GameSDK.getInstance().uploadGameData(gData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    @SuppressLint({"JavascriptInterface"})
    public void sdkShowAdvert(String s) {
    }

    @JavascriptInterface
    @SuppressLint({"JavascriptInterface"})
    public void sdkSysMsg() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getMobileSystemInfo();
            }
        });
    }

    /**
     * Example: res 1 with empty msg runs javascript:sdkInitResult('{"res":1,"msg":""}'), with the
     * JSON text wrapped in single quotes as the script argument.
     */
    private void sdkInitCallback(int res, String msg) {
        try {
            JSONObject jobj = new JSONObject();
            jobj.put("res", res);
            jobj.put("msg", msg);
            String jstr = jobj.toString();

            // The listener may be called off the UI thread, while WebView.loadUrl must run on the
            // UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl("javascript:sdkInitResult('" + jstr + "')");
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void sdkLoginCallback(int res, String msg, String userId, String token) {
        try {
            // Unlike the other callbacks, this JSON carries the user id and token read in
            // onLoginCallback.
            JSONObject jobj = new JSONObject();
            jobj.put("res", res);
            jobj.put("msg", msg);
            jobj.put("userId", userId);
            jobj.put("token", token);
            String jstr = jobj.toString();

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // pass the JSON as a properly escaped JS string literal
                    webView.loadUrl("javascript:sdkLoginResult(" + JSONObject.quote(jstr) + ")");
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Called only for a successful logout, so the page sees res 1 through sdkLogoutResult.
     */
    private void sdkLogoutCallback(int res, String msg) {
        try {
            JSONObject jobj = new JSONObject();
            jobj.put("res", res);
            jobj.put("msg", msg);
            String jstr = jobj.toString();

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl("javascript:sdkLogoutResult('" + jstr + "')");
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same single-quoted JSON pattern as the init callback, calling sdkSwitchAccountResult.
     */
    private void sdkSwitchAccountCallback(int res, String msg) {
        try {
            JSONObject jobj = new JSONObject();
            jobj.put("res", res);
            jobj.put("msg", msg);
            String jstr = jobj.toString();

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl("javascript:sdkSwitchAccountResult('" + jstr + "')");
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * msg carries the fixed success or failure text chosen in onPayCallback, with res 1 or 0 to
     * match.
     */
    private void sdkRechargeCallback(int res, String msg) {
        try {
            JSONObject jobj = new JSONObject();
            jobj.put("res", res);
            jobj.put("msg", msg);
            String jstr = jobj.toString();

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl("javascript:sdkRechargeResult('" + jstr + "')");
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void sdkShowAdvertCallback(int res, String msg, int appid, String channel, int positionId) {
    }

    private void getMobileSystemInfo() {
    }
}
