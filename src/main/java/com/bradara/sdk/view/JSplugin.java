/*
 * Bridges JavaScript in the SDK's web pages to native Android actions, with each
 * @JavascriptInterface method called by the page on the WebView's bridge thread rather than the UI
 * thread. For that reason, work that touches views or closes screens is moved to the main thread
 * through handler.post or runOnUiThread. Payment outcomes go to GameSDK and _65SDK, while reload,
 * register and Alipay results go back to the hosting screen as messages on reloadHandler. Order
 * numbers and pay status sit in static fields, so every instance shares them and other classes
 * read them through the static getters. The constructor used decides what works: the Activity
 * constructors create handler, and the PayDialog constructor supplies payDialog but no Activity.
 */
package com.bradara.sdk.view;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.belvenor.sdk._65Application;
import com.belvenor.sdk._65SDK;
import com.bradara.sdk.GameSDK;
import com.bradara.sdk.bean.PayResult;
import com.bradara.sdk.db.UserDao;
import com.bradara.sdk.model.UserModel;
import com.bradara.sdk.utils.SharedPreferencesHelper;
import com.bradara.sdk.utils.http.NetHttpUtil;
import com.bradara.sdk.utils.phone.Phoneuitl;
import com.bradara.sdk.utils.toast.ToastUtil;
import com.bradara.sdk.view.dialog.PayDialog;
import com.bradara.sdk.view.web.AccountCenterWeb;

import java.lang.reflect.Method;
import java.util.Map;

import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class JSplugin {

    private final String TAG = this.getClass().getSimpleName();
    /**
     * Set true by payMoneyCallback as soon as the page reports any payment result, success or not.
     * Being static, it can be read through isIsHasPayStatus without an instance.
     */
    public static boolean isHasPayStatus = false;
    private Activity mActivity;
    /**
     * Holds the trimmed number from getPhoneNum, stored before the permission check, so it is kept
     * even when no call is placed yet.
     */
    public static String mPhoneNumber;
    public static String sMoney;
    /**
     * 预订单号
     */
    private static String preOrderId = "";

    /**
     * Stores a login response only when its code field is the string "0", passing "1" as the
     * second argument. optString yields "" for a missing code, so such a body is ignored, and
     * errors are dropped.
     */
    NetHttpUtil.DataCallback<JSONObject> onLoginCallback = new NetHttpUtil.DataCallback<JSONObject>() {
        @Override
        public void callbackSuccess(JSONObject data) {
            if (data.optString("code").equals("0")) {
                UserModel.getInstance().setUserModel(data.toString(), "1");
            }
        }

        @Override
        public void callbackError(String error) {
        }
    };

    public static String getPreOrderId() {
        return preOrderId;
    }

    /**
     * Writes the static field through this, so setting it from any instance changes what
     * getPreOrderId returns everywhere.
     */
    private void setPreOrderId(String preOrderId) {
        this.preOrderId = preOrderId;
    }

    public JSplugin() {
    }

    /**
     * new Handler() binds to the Looper of the constructing thread, so building this on the main
     * thread is what makes later handler.post calls run on the UI thread.
     */
    public JSplugin(Activity mActivity) {
        this.mActivity = mActivity;
        handler = new Handler();
    }

    /**
     * reloadHandler is the channel back to the hosting screen for reload, register and Alipay
     * result messages.
     */
    public JSplugin(Activity mActivity, Handler reloadHandler) {
        this.mActivity = mActivity;
        this.reloadHandler = reloadHandler;
        handler = new Handler();
    }

    /**
     * Sets neither mActivity nor handler, so an instance built here suits methods like jsPayClose,
     * which take the payDialog branch.
     */
    public JSplugin(PayDialog payDialog, Handler reloadHandler) {
        this.payDialog = payDialog;
        this.reloadHandler = reloadHandler;
    }

    /**
     * Last order id received by sendOrderIdTOAndroid, read by other classes through getXy_orderid.
     */
    private static String xy_orderid;

    public static String getXy_orderid() {
        return xy_orderid;
    }

    private void setXy_orderid(String xy_orderid) {
        this.xy_orderid = xy_orderid;
    }

    public static boolean isIsHasPayStatus() {
        return isHasPayStatus;
    }

    public void setIsHasPayStatus(boolean isHasPayStatus) {
        this.isHasPayStatus = isHasPayStatus;
    }

    @JavascriptInterface
    public void alipay(String data) {
    }

    @JavascriptInterface
    public void weichatPay(String data) {
    }

    @JavascriptInterface
    public void pay(String data) {


    }

    @JavascriptInterface
    public void jsMsgPrompt(String data) {
    }

    @JavascriptInterface
    public void js65RechargeSuccess(String number) {
        // Posted through handler so the balance update runs on the constructing thread.
        // TextUtils.isEmpty also covers null, so an empty or null number keeps the old balance.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(number))
                    UserModel.getInstance().setPursecoin(number);
            }
        });
    }

    /*===============================================修改密码*/
    @JavascriptInterface
    public void jsChangePassWordEvent(String data) {
    }

    @SuppressLint("NewApi")
    @JavascriptInterface
    public void jsCopyVerificationCallBack(String copyCodeUrl) {
        // Uses android.content.ClipboardManager from API 11 (Honeycomb) onward and the older
        // android.text one below it. In both branches, empty input only shows the failure toast
        // and touches no clipboard.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            if (TextUtils.isEmpty(copyCodeUrl)) {
                ToastUtil.showToast(mActivity, "复制失败,请手动输入");
            } else {
                android.content.ClipboardManager copy = (android.content.ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                copy.setText(copyCodeUrl);
                ToastUtil.showToast(mActivity, "复制成功");
            }
        } else {
            if (TextUtils.isEmpty(copyCodeUrl)) {
                ToastUtil.showToast(mActivity, "复制失败,请手动输入");
            } else {
                android.text.ClipboardManager copy = (android.text.ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                copy.setText(copyCodeUrl);
                ToastUtil.showToast(mActivity, "复制成功");
            }
        }
    }

    @JavascriptInterface
    public void goBackStoreCallBack() {
        // Delegates to rechargeEndFinshActivity, which only logs.
        rechargeEndFinshActivity();
    }

    @JavascriptInterface
    public void gameRecharge(final String msg) {
        // The toast and finish are posted together, so the message appears before the Activity
        // closes, both on handler's thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showToast(mActivity, msg);
                mActivity.finish();
            }
        });
    }

    @JavascriptInterface
    public void refreshPursecoin(String pursecoin) {
        // Unlike js65RechargeSuccess, this writes the balance directly on the bridge thread and
        // does not skip empty values.
        UserModel.getInstance().setPursecoin(pursecoin);//更新余额
    }

    @JavascriptInterface
    public void rechargeEndFinshActivity() {
        Log.e(TAG, "rechargeEndFinshActivity");
    }

    @JavascriptInterface
    public void payMoneyCallback(String resultCode) {
        // The flag is raised before the result is examined. Only the exact string "1" counts as
        // success and sends 10 to _65SDK; any other value, such as "0" or "2", sends 11. GameSDK
        // receives the raw resultCode in both branches.
        setIsHasPayStatus(true);
        PayResult result = new PayResult();
        if (resultCode.equals("1")) {
            Log.e(TAG, "支付成功" + resultCode);
            result.setResultCode(10);
            result.setExtension("pay success !");
            GameSDK.getInstance().onPayResult(resultCode);
            _65SDK.getInstance().onPayResult(10, "支付成功");
        } else {
            Log.e(TAG, "支付失败" + resultCode);
            result.setResultCode(6);
            result.setExtension("pay fail !");
            GameSDK.getInstance().onPayResult(resultCode);
            _65SDK.getInstance().onPayResult(11, "支付失败");
        }
    }

    @JavascriptInterface
    public void jsgiftmsgnum(String data) {
    }

    @JavascriptInterface
    public void reLoad() {
        Log.d("loadHandler", "" + reloadHandler);
        // Without a reloadHandler, for example when built through the Activity-only constructor,
        // the reload request is silently dropped.
        if (reloadHandler != null) {
            reloadHandler.sendMessage(reloadHandler.obtainMessage(AccountCenterWeb.MSGWHAT_RELOAD_WEB));
        }
    }

    @JavascriptInterface
    public void unreadMessage() {
        // The intent carries only the action string, so any receiver registered for that action is
        // notified.
        Intent intent = new Intent("ACTION_CHANGE_REDPOINT_RECEIVER");
        mActivity.sendBroadcast(intent);
    }

    @SuppressLint("NewApi")
    @JavascriptInterface
    public void jsModifyPwd(String pwd) {
        String username = SharedPreferencesHelper.getInstance().getUserName(mActivity);
        // The empty check is on the untrimmed value, so a pwd of only spaces passes and is saved
        // as an empty string after trim.
        if (username == null || pwd.isEmpty()) {
            return;
        }
        UserDao userDao = new UserDao();
        userDao.update(username, pwd.trim());
    }

    @SuppressLint("NewApi")
    @JavascriptInterface
    public void jsCopyGiftCode(String giftCodeUrl) {
        // Same clipboard logic as jsCopyVerificationCallBack, applied to a gift code.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            if (TextUtils.isEmpty(giftCodeUrl)) {
                ToastUtil.showToast(mActivity, "复制失败,请手动输入");
            } else {
                android.content.ClipboardManager copy = (android.content.ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                copy.setText(giftCodeUrl);
                ToastUtil.showToast(mActivity, "复制成功");
            }
        } else {
            if (TextUtils.isEmpty(giftCodeUrl)) {
                ToastUtil.showToast(mActivity, "复制失败,请手动输入");
            } else {
                android.text.ClipboardManager copy = (android.text.ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                copy.setText(giftCodeUrl);
                ToastUtil.showToast(mActivity, "复制成功");
            }
        }
    }

    private PayDialog payDialog;
    private Handler handler;
    private Handler reloadHandler;

    @JavascriptInterface
    public void getPhoneNum(String phone) {
        mPhoneNumber = phone.trim();
        // With CALL_PHONE granted, the number is dialled at once. Otherwise, permission is
        // requested with request code 1 and no call is placed in this path.
        if (ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.CALL_PHONE}, 1);
        } else {
            CallPhone(mPhoneNumber);
        }
    }

    @JavascriptInterface
    public void switchSmallAccountLogin(String displayName, String childUserId) {
        Log.e(TAG, "switchSmallAccountLogin displayName=" + displayName);
        Log.e(TAG, "switchSmallAccountLogin childUserId=" + childUserId);
        // The child user id is persisted before the UI work is queued, so it is saved even if the
        // Activity closes first.
        SharedPreferencesHelper.getInstance().setChailUserId(mActivity, childUserId);
        com.belvenor.sdk.utils.SharedPreferencesHelper.getInstance(). setAppDestoryStatus( _65Application.getInstance(), false);
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // On the UI thread, the dialog flag is cleared, the float menu hidden and the game
                // told the account changed, all before this screen is finished.
                GameSDK.isDialogShowing = false;
                GameSDK.getInstance().hideFloatMenu();
                GameSDK.getInstance().onSwitchAccountCallback();
                mActivity.finish();
            }
        });
    }

    @JavascriptInterface
    public void smallAccountRegister(String displayName) {
        Log.e(TAG, "smallAccountRegister=" + displayName);
        Message msg = Message.obtain();
        msg.what = AccountCenterWeb.MSGWHAT_REGISTER_WEB;
        msg.obj = displayName;
        // Unlike reLoad there is no null check, so this requires a constructor that supplied
        // reloadHandler.
        reloadHandler.sendMessage(msg);
    }

    private void CallPhone(String telnum) {
        // ACTION_CALL dials immediately instead of opening the dialer, which is why getPhoneNum
        // checks CALL_PHONE before calling here.
        Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + telnum));
        mActivity.startActivity(callIntent);
    }

    /*===============================================官方QQ*/
    @SuppressLint("NewApi")
    @JavascriptInterface
    public void getOpenQQ(String qq) {
        String url = null;
        try {
            // The link is built from the trimmed number, so a null qq throws here and ends in the
            // catch block's toast.
            url = "http://wpa.b.qq.com/cgi/wpa.php?ln=2&uin=" + qq.trim();
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri content_url = Uri.parse(url);
            intent.setData(content_url);
            // If the default handler is the stock browser activity, the link opens there directly;
            // any other handler goes through a chooser. With no handler at all, a toast asks the
            // user to install a browser.
            if (intent.resolveActivity(mActivity.getPackageManager()) != null) {//判断是否存在可用浏览器
                ComponentName componentName = intent.resolveActivity(mActivity.getPackageManager());
                Log.e("componentName", "componentName = " + componentName.getClassName());
                if ("com.android.browser.BrowserActivity".equals(componentName.getClassName())) {
                    mActivity.startActivity(intent);  //有可用浏览器存在
                } else {
                    mActivity.startActivity(Intent.createChooser(intent, "请选择浏览器")); //有其他浏览器可用
                }
            } else {
                Toast.makeText(mActivity.getApplicationContext(), "请下载浏览器", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure in building or starting the intent is turned into a toast instead of
            // reaching the page.
            ToastUtil.showToast(mActivity, "请检查是否安装了QQ");
        }
    }


    public boolean hasPreferredApplication(Context context, Intent intent) {
        final PackageManager pm = context.getPackageManager();
        // MATCH_DEFAULT_ONLY resolves to the system chooser, owned by the "android" package, when
        // no default is set, so true means a specific app is preferred.
        final ResolveInfo ri = pm.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        String currentHomePackage = ri.activityInfo.packageName;
        return !"android".equals(currentHomePackage);
    }

    /*===============================================切换账号*/
    @JavascriptInterface
    public void jsSwitchAccount() {
        // Cleared before the dialog appears, so the child id stays cleared even if the user closes
        // the dialog.
        SharedPreferencesHelper.getInstance().setChailUserId(mActivity, "");
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                builder.setTitle("切换账号");
                // Not cancelable, so the dialog ends only through one of its two buttons.
                builder.setCancelable(false);
                // Confirming notifies the game of the switch and closes this screen; closing just
                // dismisses the dialog.
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        GameSDK.getInstance().onSwitchAccountCallback();
                        mActivity.finish();
                    }
                });
                builder.setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.show();
            }
        });
    }

    @JavascriptInterface
    public void jsCloseWeb() {
        // The float menu is hidden through a queued UI task, while finish is requested straight
        // away, so the hide may run after the close has begun.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameSDK.getInstance().hideFloatMenu();
            }
        });
        mActivity.finish();
    }


    @JavascriptInterface
    public void jsPayClose() {
        Log.e(TAG, "jsPayClose");
        // Closes whichever surface hosts the page: the PayDialog when one was given, else the
        // Activity.
        if (payDialog != null) payDialog.dismiss();
        else mActivity.finish();

    }

    @JavascriptInterface
    public void sendOrderIdTOAndroid(String orderid) {
        // Stored before the empty check, so an empty or null id still overwrites the previous
        // value.
        setXy_orderid(orderid);
        if (TextUtils.isEmpty(orderid)) {
            return;
        }

    }

    @JavascriptInterface
    public void sendfuxingPayPamarms(String params) {
        try {
            if (TextUtils.isEmpty(params)) {
                return;
            }

        } catch (Exception e) {
        }
    }

    @JavascriptInterface
    public void unBindPhoneCall() {
        // The steps run in order, and an exception in any of them is printed and skips the rest.
        // On success, _65SDK gets code 35 as an account switch.
        try {
            mActivity.finish();
            GameSDK.getInstance().logout();
            _65SDK.getInstance().onSwitchAccount(35, "logout sucess");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 前往月卡盒子盒子网页
     */
    @JavascriptInterface
    public void jsGotoMonthCardBoxHtml(final String monthCardUrl) {
        // An empty parameter stops here with a toast before any domain or package is chosen.
        if (TextUtils.isEmpty(monthCardUrl)) {
            ToastUtil.showToast(mActivity, "月卡参数为空，无法跳转");
            return;
        }
        String boxPackName;
        String url;
        // The package and address depend on which marker the CDN domain holds; the first and last
        // branches give the same result. For example, a domain holding neither marker with
        // monthCardUrl "?id=5" gives the domain plus "/box/dist/#/monthCard?id=5".
        if (GameSDK.CDNdomianUrl.contains("020richang")) {
            boxPackName = "com.hnrc.dldl_01.xyoffical.m014";
            url = GameSDK.CDNdomianUrl + "/box/dist/#/monthCard" + monthCardUrl;
        } else if (GameSDK.CDNdomianUrl.contains("50pk")) {
            boxPackName = "com.wlpk.yx";
            url = GameSDK.CDNdomianUrl + GameSDK.MonthCardUrl + monthCardUrl;
        } else {
            boxPackName = "com.hnrc.dldl_01.xyoffical.m014";
            url = GameSDK.CDNdomianUrl + "/box/dist/#/monthCard" + monthCardUrl;
        }
        Log.e(TAG, "BoxPackageName=" + boxPackName);
        Log.e(TAG, "jsGotoMonthCardBoxHtml=" + url);
        try {
            // An installed box app is launched at a fixed MainActivity class with the address in
            // the MonthCard extra. Otherwise the landing page opens in a browser, or a toast shows
            // when none is set.
            if (Phoneuitl.checkPackInfo(mActivity, boxPackName)) {
                Intent i = new Intent(Intent.ACTION_MAIN);
                ComponentName cn = new ComponentName(boxPackName, "com.hnrc.dldl_01.xyoffical.m014.MainActivity");
                i.setComponent(cn);
                i.putExtra("MonthCard", url);
                mActivity.startActivity(i);
            } else {
                // The fallback runs on the UI thread because it may show a Toast, which needs a
                // thread with a Looper.
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (TextUtils.isEmpty(GameSDK.getInstance().getBoxLanding())) {
                            Toast.makeText(mActivity, "当前盒子落地页为空", Toast.LENGTH_LONG).show();
                        } else {
                            mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(GameSDK.getInstance().getBoxLanding())));
                        }

                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 前往邀请盒子网页
     */
    @JavascriptInterface
    public void jsGotoinvitationBoxHtml(final String invitationUrl) {
        // Mirrors jsGotoMonthCardBoxHtml, with the myInvitation path, GameSDK.MyInitationUrl and
        // the invitationBox extra key.
        if (TextUtils.isEmpty(invitationUrl)) {
            ToastUtil.showToast(mActivity, "邀请参数为空，无法跳转");
            return;
        }
        String boxPackName;
        String url;
        if (GameSDK.CDNdomianUrl.contains("020richang")) {
            boxPackName = "com.hnrc.dldl_01.xyoffical.m014";
            url = GameSDK.CDNdomianUrl + "/box/dist/#/myInvitation" + invitationUrl;
        } else if (GameSDK.CDNdomianUrl.contains("50pk")) {
            boxPackName = "com.wlpk.yx";
            url = GameSDK.CDNdomianUrl + GameSDK.MyInitationUrl + invitationUrl;
        } else {
            boxPackName = "com.hnrc.dldl_01.xyoffical.m014";
            url = GameSDK.CDNdomianUrl + "/box/dist/#/myInvitation" + invitationUrl;
        }
        Log.e(TAG, "BoxPackageName=" + boxPackName);
        Log.e(TAG, "jsGotoinvitationBoxHtml" + url);
        try {
            if (Phoneuitl.checkPackInfo(mActivity, boxPackName)) {
                Intent i = new Intent(Intent.ACTION_MAIN);
                ComponentName cn = new ComponentName(boxPackName, "com.hnrc.dldl_01.xyoffical.m014.MainActivity");
                i.setComponent(cn);
                i.putExtra("invitationBox", url);
                mActivity.startActivity(i);
            } else {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (TextUtils.isEmpty(GameSDK.getInstance().getBoxLanding())) {
                            Toast.makeText(mActivity, "当前盒子落地页为空", Toast.LENGTH_LONG).show();
                        } else {
                            mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(GameSDK.getInstance().getBoxLanding())));
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * ======================================================================
     * 调起支付宝app进行支付，支付结果通过 reloadHandler 发回。
     * ======================================================================
     */
    @JavascriptInterface
    public void alipayCallBack(final String orderNum) {
        Log.e("PayUnionActivity", "alipayCallBack=" + orderNum);
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // payV2 blocks until the Alipay flow ends, so it runs on a new thread; true asks
                // the SDK to show its loading indicator.
                PayTask alipay = new PayTask(mActivity);
                Map<String, String> result = alipay.payV2(orderNum, true);
                // The result map returns as message what 10000 on reloadHandler, so the hosting
                // screen must handle that code, and this needs a constructor that supplied
                // reloadHandler.
                Message msg = reloadHandler.obtainMessage();
                msg.what = 10000;
                msg.obj = result;
                reloadHandler.sendMessage(msg);
            }
        };
        Thread j_payThread = new Thread(payRunnable);
        j_payThread.start();
    }

    @JavascriptInterface
    public void wxpayCallBack() {
        Log.e(TAG, "alipayCallBackss=");
    }

    /**
     * momoyu 回调
     *
     * @param result
     */
    @JavascriptInterface
    public void momoyuCallBack(String result) {
        Log.e(TAG, "result=" + result);
    }

    /**
     * 按类型清除对应的消息状态：1 优惠券，2 礼包，3 未读消息
     *
     * @param callBackValue
     */
    @JavascriptInterface
    public void floatballMessageStatusCallback(String callBackValue) {
        Log.e(TAG, "floatballMessageStatusCallback=" + callBackValue);
        // Calling equals on the literals means a null value passes safely; any value other than
        // "1", "2" or "3" changes nothing.
        if ("1".equals(callBackValue)) {
            SharedPreferencesHelper.getInstance().setCouponMessageStatus(mActivity, false);
        } else if ("2".equals(callBackValue)) {
            SharedPreferencesHelper.getInstance().setGiftMessageStatus(mActivity, false);
        } else if ("3".equals(callBackValue)) {
            SharedPreferencesHelper.getInstance().setUnReadMessageStatus(mActivity, false);
        }

    }

    /**
     * 保存预订单号
     *
     * @param identifyCode
     */
    @JavascriptInterface
    public void sendPreOrderNo(String identifyCode) {
        // Replaces the shared static pre-order number that getPreOrderId returns.
        setPreOrderId(identifyCode);
    }

    /**
     * 用外部应用打开传入的地址
     *
     * @param caseNumber
     */
    @JavascriptInterface
    public void sendCaseNumber(String caseNumber) {
        Log.e(TAG, "start sendCaseNumber=" + caseNumber);
        // The page's string is opened unchanged with ACTION_VIEW.
        Uri data = Uri.parse(caseNumber);
        Intent intent = new Intent(Intent.ACTION_VIEW, data);
        // BROWSABLE, with component and selector cleared, limits matching to activities that
        // accept browsable links instead of one named target.
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setComponent(null);
        intent.setSelector(null);
        mActivity.startActivity(intent);
    }

    /**
     * 通过反射调用 MainActivity 的 startSpeedUp
     *
     * @param code
     */
    @JavascriptInterface
    public void sendSpeedUpCode(String code) {
        Log.e(TAG, "start sendSpeedUpCode=" + code);
        try {
            Object mainActivity;
            // Looks up the class by name and makes its declared startSpeedUp(String) callable even
            // when it is not public. A fresh instance is then created through the no-argument
            // constructor and the method invoked on it, and a missing class or method only prints
            // a stack trace.
            Class<?> aClass = Class.forName("com.example.sumxuyangsdk.MainActivity");
            Method startSpeedUp = aClass.getDeclaredMethod("startSpeedUp", String.class);
            if (!startSpeedUp.isAccessible()) {
                startSpeedUp.setAccessible(true);
            }
            mainActivity = aClass.newInstance();
            if (mainActivity != null) {
                Log.e(TAG, "sendSpeedUpCode=" + code);
                startSpeedUp.invoke(mainActivity, code);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 支付成功回调，需要时把支付金额通知游戏
     *
     * @param money      充值金额
     * @param preOrderId 预订单号
     * @param menuStatus 是否通知游戏
     */
    @JavascriptInterface
    public void paySuccessCallBack(String money, String preOrderId, boolean menuStatus) {
        // The preOrderId parameter shadows the static field and is only logged, so getPreOrderId
        // still returns the value from sendPreOrderNo.
        Log.e(TAG, "paySuccessCallBack= money=" + money + "preOrderId=" + preOrderId + "isSend=" + menuStatus);
        try {
            // GameSDK receives just the money string, and only when menuStatus is true.
            if (menuStatus) {
                GameSDK.getInstance().onPayResult(money);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
