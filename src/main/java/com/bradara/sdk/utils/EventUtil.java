/*
 * Records login results and, after an account login, runs a once-a-minute background loop that
 * keeps the session alive. The account `loginResult` saves the user through `UserDao`, notifies
 * `GameSDK` and calls `start()`, whose single-thread scheduler posts messages to a main-looper
 * `Handler`. On each tick the handler may call the logout-check API, counts ticks toward
 * refreshing the access token, and reports play time over a Pusher private channel when one is
 * set. All of this shares the static `context` and `countNumber`, and the loop relies on the
 * account `loginResult` having set `context` first.
 */
package com.bradara.sdk.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.belvenor.sdk._65SDK;
import com.pusher.client.Pusher;
import com.pusher.client.channel.Channel;
import com.pusher.client.channel.PrivateChannel;
import com.bradara.sdk.GameSDK;
import com.bradara.sdk.bean.UserBean;
import com.bradara.sdk.db.UserDao;
import com.bradara.sdk.model.UserModel;
import com.bradara.sdk.utils.http.HttpUtil;
import com.bradara.sdk.utils.http.NetHttpUtil;
import com.bradara.sdk.utils.toast.ToastUtil;
import com.bradara.sdk.view.dialog.NoticeUserLogoutDialog;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class EventUtil {

    /**
     * Tag passed to every `Log.e` call here.
     */
    private static String TAG = "EventUtil";
    /**
     * Set only by the account `loginResult` and read on every tick and in network callbacks, so it
     * holds whatever context was passed last.
     */
    private static Context context;

    /**
     * Persists the account as a `UserBean`, fires the `GameSDK` login callback, then starts the
     * polling loop before showing the login toast.
     */
    public static void loginResult(Context context, String account, String userName, String pwd, int accountFlag,
                                   JSONObject jsonObject, String token,String uid,String subUid,String accountToken,String refreshToken) {
        // Assigned before `start()` because the first tick runs with zero initial delay and reads
        // this field at once.
        EventUtil.context = context;
        UserBean bean = new UserBean(account, userName, pwd, accountFlag, uid,subUid,accountToken,refreshToken);
        UserDao userDao = new UserDao();
        userDao.addToDb(bean);
        GameSDK.getInstance().onLoginCallback();

        // 开始定时轮询：上报在线状态、检查实名、刷新token
        start();
        ToastUtil.showLoginToast(context, account);
    }

    /**
     * Alternative login path: it fills `UserModel` when data is given, fires the callback and
     * shows the float button, but neither sets `EventUtil.context` nor starts the loop. The cast
     * requires `context` to be an `Activity`.
     */
    public static void loginResult(Context context, String message, String s, int i, JSONObject data, String token) {
        if (data != null)
            UserModel.getInstance().setUserModel(data.toString(), token);
        if (UserModel.getInstance() != null) {
            GameSDK.getInstance().onLoginCallback();
        }
        GameSDK.getInstance().showFloatButton((Activity) context);
        ToastUtil.showLoginToast(context, message);
    }

    /**
     * Forwards to the `GameSDK` registration callback only.
     */
    public static void registerResult(final Context context, int code, String message) {
        GameSDK.getInstance().onTTResightCallback();
    }

    private static Pusher commonpusher;
    private static Channel conmonChannel;
    private static Channel gameChannel;

    /**
     * The play-time report in the `WHAT_START` case is sent only while this channel is non-null.
     */
    private static PrivateChannel mChannel;
    /**
     * Seconds between ticks; the handler separately hard-codes 60 for `cycle_time` and for
     * `countNumber * 60`, so changing this alone would put those out of step.
     */
    private static long mDelay = 60;


    /**
     * One-thread scheduler, recreated only when absent or shut down.
     */
    private static ScheduledExecutorService mService;
    /**
     * Ticks counted since the last token-refresh response; compared against the stored expiry in
     * seconds.
     */
    private static int countNumber;

    /**
     * Repeated calls while the scheduler is alive add no second schedule, so the loop runs at most
     * once per live scheduler.
     */
    public static void start() {
        if (mService == null || mService.isShutdown()) {
            mService = Executors.newScheduledThreadPool(1);
            mService.scheduleAtFixedRate(logoutRunnble, 0, mDelay, TimeUnit.SECONDS);
        }
    }

    /**
     * Runs on the scheduler thread and only posts messages, so all UI and preference work happens
     * on the main thread. The messages are queued in the order 2 (only when needed), 3, then
     * `WHAT_START`, and the handler processes them in that order.
     */
    private static Runnable logoutRunnble = new Runnable() {

        @Override
        public void run() {
            // When this stored status is false, message 2 asks the server whether the session
            // should end.
            boolean payRealNameStatus = SharedPreferencesHelper.getInstance().getPayRealNameStatus(context);
            if (!payRealNameStatus) {
                EventUtil.mHandler.sendEmptyMessage(2);
            }
            EventUtil.mHandler.sendEmptyMessage(3);
            EventUtil.mHandler.sendEmptyMessage(WHAT_START);
        }
    };

    /**
     * Bound to the main looper so dialogs and toasts created here run on the UI thread.
     */
    @SuppressLint("HandlerLeak")
    private static final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Builds `{cycle_time, gid, uid, sub_uid}` from the SDK params and stored ids. Any
                // exception, such as a missing `GameID`, is printed and the tick continues.
                case WHAT_START:
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("cycle_time", 60);
                        jsonObject.put("gid", _65SDK.getInstance().getSDKParams().getString("GameID"));
                        jsonObject.put("uid", SharedPreferencesHelper.getInstance().getAccountUid(context));
                        jsonObject.put("sub_uid", SharedPreferencesHelper.getInstance().getAccountSubUid(context));

                        if (mChannel != null) {
                            Log.e(TAG, jsonObject.toString());
                            mChannel.trigger("client-cycle.playing", jsonObject.toString());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Shows the logout notice first, then calls the same logout-check API as case 2.
                case 1:
                    new NoticeUserLogoutDialog(context).show();

                    Log.e(TAG, "socketConnectLogout api  start");

                    HttpUtil.socketConnectLogout(context, new NetHttpUtil.DataCallback<JSONObject>() {
                        @Override
                        public void callbackSuccess(JSONObject content) {
                            String code = content.optString("code");
                            String msg = content.optString("msg");

                            // `"0"` only logs, `"-1"` shows the logout notice, and any other code
                            // does nothing.
                            if (TextUtils.equals("0", code)) {
                                Log.e(TAG, "socketConnectLogout");

                            } else if (TextUtils.equals("-1", code)) {
                                new NoticeUserLogoutDialog(context).show();
                            }
                        }

                        @Override
                        public void callbackError(String errMsg) {

                            // Network failures surface as a toast with the error text.
                            ToastUtil.showLoginToast(context, errMsg);
                        }
                    });
                    break;
                // Posted on every tick while the pay real-name status is false.
                case 2:
                    Log.e(TAG, "socketConnectLogout api  start");

                    HttpUtil.socketConnectLogout(context, new NetHttpUtil.DataCallback<JSONObject>() {
                        @Override
                        public void callbackSuccess(JSONObject content) {
                            String code = content.optString("code");
                            String msg = content.optString("msg");

                            if (TextUtils.equals("0", code)) {
                                Log.e(TAG, "socketConnectLogout");

                            } else if (TextUtils.equals("-1", code)) {
                                new NoticeUserLogoutDialog(context).show();
                            }
                        }

                        @Override
                        public void callbackError(String errMsg) {

                            ToastUtil.showLoginToast(context, errMsg);
                        }
                    });
                    break;
                case 3:
                    // 每次轮询计数加一，累计秒数超过过期时间时刷新token

                    countNumber++;

                    //当前的时间，以毫秒为单位
                    long currentTime = System.currentTimeMillis();
                    //动态的过期时间
                    String accountTokenExpriresIn = SharedPreferencesHelper.getInstance().getAccountTokenExpriresIn(context);
                    // With no stored expiry no refresh is attempted, and the counter keeps
                    // growing.
                    if (!TextUtils.isEmpty(accountTokenExpriresIn)) {

                        // Example: with expiry `"7200"`, 121 × 60 = 7260 > 7200, so the refresh
                        // fires on the 121st tick. The value must be an integer string, otherwise
                        // `Integer.valueOf` throws. While a request is pending the counter is not
                        // reset, so every later tick sends another request until a callback resets
                        // it.
                        if (countNumber * 60 > Integer.valueOf(accountTokenExpriresIn)) {
                            String refreshToken = SharedPreferencesHelper.getInstance().getAccountRefreshToken(context);
                            String uid = SharedPreferencesHelper.getInstance().getAccountUid(context);
                            String sub_uid = SharedPreferencesHelper.getInstance().getAccountSubUid(context);

                            // Sends the stored refresh token and ids; the result arrives through
                            // the callback below.
                            HttpUtil.userRefreshToken(context, refreshToken, uid, sub_uid, new NetHttpUtil.DataCallback<JSONObject>() {
                                @Override
                                public void callbackSuccess(JSONObject object) {

                                    Log.e(TAG, "callbackSuccess mhandle");

                                    //记得要重置
                                    countNumber = 0;
                                    // The reset just above runs on any server reply, so the next
                                    // attempt waits a full expiry period again whether or not the
                                    // refresh worked.
                                    String code = object.optString("code");
                                    String msg = object.optString("msg");
                                    if ("0".equals(code)) {
                                        JSONObject data = object.optJSONObject("data");
                                        String access_token = data.optString("access_token");
                                        String refresh_token = data.optString("refresh_token");
                                        SharedPreferencesHelper.getInstance().setAccountToken(context, access_token);
                                        SharedPreferencesHelper.getInstance().setAccountRefreshToken(context, refresh_token);
                                        String expires_in = data.optString("expires_in");
                                        String refresh_token_expires_in = data.optString("refresh_token_expires_in");
                                        String username = data.optString("username");
                                        String password_plaintext = data.optString("password_plaintext");
                                        // Keeps the uid that was sent when the response has none.
                                        String uid1 = data.optString("uid", uid);
                                        SharedPreferencesHelper.getInstance().setAccountTokenExpriresIn(context, expires_in);
                                        SharedPreferencesHelper.getInstance().setUserName(context, username);
                                        SharedPreferencesHelper.getInstance().setAccountUid(context, uid1);

                                    } else {
                                        // A non-zero code keeps the old tokens and shows the
                                        // server message.
                                        Log.e(TAG, "callbackSuccess error msg" + msg);
                                        ToastUtil.showToast(context, msg);
                                    }
                                }

                                @Override
                                public void callbackError(String errMsg) {
                                    //记得要重置
                                    countNumber = 0;
                                    Log.e(TAG, "callbackError error" + errMsg);
                                    ToastUtil.showToast(context, errMsg);
                                }
                            });
                        }
                    }

                    break;
                // Case 4 shows the notice toasts, then after 5000 ms finishes the context, which
                // must be an `Activity`, and ends the process.
                case 4:
                    Toast.makeText(context, "账号在别处登录，即将退出", Toast.LENGTH_LONG).show();
                    Toast.makeText(context, "账号在别处登录，即将退出", Toast.LENGTH_LONG).show();
                    Toast.makeText(context, "账号在别处登录，即将退出", Toast.LENGTH_LONG).show();
                    Toast.makeText(context, "账号在别处登录，即将退出", Toast.LENGTH_LONG).show();
                    Toast.makeText(context, "账号在别处登录，即将退出", Toast.LENGTH_LONG).show();
                    Toast.makeText(context, "账号在别处登录，即将退出", Toast.LENGTH_LONG).show();
                    Toast.makeText(context, "账号在别处登录，即将退出", Toast.LENGTH_LONG).show();
                    Toast.makeText(context, "账号在别处登录，即将退出", Toast.LENGTH_LONG).show();
                    Toast.makeText(context, "账号在别处登录，即将退出", Toast.LENGTH_LONG).show();
                    Toast.makeText(context, "账号在别处登录，即将退出", Toast.LENGTH_LONG).show();
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ((Activity) context).finish();
                            System.exit(0);
                            android.os.Process.killProcess(android.os.Process.myPid());
                        }
                    }, 5000);

                    break;

            }
        }

    };
    /**
     * Message code for the play-time report; the other cases use the literals 1 to 4, so those
     * must stay distinct from 0.
     */
    private static final int WHAT_START = 0;


}
