/*
 * Entry activity that gates SDK start-up. It reads the optional privacyAgreement param and shows
 * the agreement dialog until the user accepts once, then runs the permission step and finally
 * initSdk. Accepting stores the choice and continues, while declining stores false and ends the
 * process. initSdk optionally fetches the OAID asynchronously and initializes the ad platform at
 * once. It then schedules user and pay plugin init one second later and finishes the activity
 * immediately, so the plugins start after the activity is gone.
 */
package com.belvenor.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;

import com.belvenor.sdk.adPlatform.ThreeAdPlatfrom;
import com.belvenor.sdk.plugin._65Pay;
import com.belvenor.sdk.plugin._65User;
import com.belvenor.sdk.utils.SharedPreferencesHelper;
import com.github.gzuliyujiang.oaid.DeviceID;
import com.github.gzuliyujiang.oaid.DeviceIdentifier;
import com.github.gzuliyujiang.oaid.IGetter;

import java.util.ArrayList;
import java.util.List;

public class DJPermissionActivity extends Activity implements ActivityCompat.OnRequestPermissionsResultCallback{
    private final String TAG = getClass().getSimpleName();
    private SDKParams mSdkParams;
    private String mPrivacyAgreement;
    private Handler mHandle = new Handler();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSdkParams = _65SDK.getInstance().getSDKParams();
        // Without the key, mPrivacyAgreement stays null, which TextUtils.isEmpty treats as empty,
        // so start-up skips the dialog.
        if(mSdkParams.contains("privacyAgreement")){
            mPrivacyAgreement = mSdkParams.getString("privacyAgreement");
        }

        if (!TextUtils.isEmpty(mPrivacyAgreement)) {
            // The stored status is true only after an earlier accept. A decline stores false, so
            // the dialog returns on the next launch.
            if (!SharedPreferencesHelper.getInstance().getShowPrivacyAgreeStatus(this)) {
                final xyPrivacyAgreementDialog xyPrivacyAgreementDialog = new xyPrivacyAgreementDialog(this, mPrivacyAgreement);
                xyPrivacyAgreementDialog.show();
                xyPrivacyAgreementDialog.setOnButtonClickListener(new xyPrivacyAgreementDialog.OnDialogButtonClickListener() {
                    @Override
                    public void okButtonClick() {
                        xyPrivacyAgreementDialog.dismiss();
                        //缓存用户对隐私协议的选择状态
                        SharedPreferencesHelper.getInstance().setShowPrivacyAgreeStatus(DJPermissionActivity.this, true);
                        startPermission();
                    }

                    @Override
                    public void cancelButtonClick() {
                        //缓存用户对隐私协议的选择状态（不允许）
                        SharedPreferencesHelper.getInstance().setShowPrivacyAgreeStatus(DJPermissionActivity.this, false);
                        DJPermissionActivity.this.finish();
                        xyPrivacyAgreementDialog.dismiss();
                        System.exit(0);
                        android.os.Process.killProcess(android.os.Process.myPid());
                    }
                });
            }else{// 用户同意隐私协议
                startPermission();
            }
        } else {// 没有隐私协议
            startPermission();
        }
    }

    private void startPermission() {
        List<String> permissionList = new ArrayList<>();

        //先确定系统版本 6.0以上才要进行权限的动态申请
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // A request is sent only for a non-empty list, and its request code 1 must match the
            // check in onRequestPermissionsResult. With nothing to request, initSdk runs directly.
            if (!permissionList.isEmpty()) {//如果列表不为空
                //动态申请权限的方法
                ActivityCompat.requestPermissions(DJPermissionActivity.this, permissionList.toArray(new String[permissionList.size()]), 1);
            } else {
                initSdk();
            }
        } else {
            initSdk();
        }
    }

    /**
     * 申请结果 回调
     * requestCode 权限申请的返回值
     * 可以多个权限申请，所以是个数组
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Callbacks with any other request code are ignored. An empty result array, as a cancelled
        // request delivers, skips initSdk entirely.
        if (requestCode == 1) {
            if (grantResults.length > 0) {  //如果请求的权限大于0
                List<String> deniedPermissions = new ArrayList<>();
                for (int i = 0; i < grantResults.length; i++) {
                    int grantResult = grantResults[i];
                    String permission = permissions[i];
                    if (grantResult != PackageManager.PERMISSION_GRANTED) { //如果权限没有允许，允许的值是 0
                        deniedPermissions.add(permission);
                    }
                }
                // Denied permissions are collected, but both branches call initSdk, so a denial
                // does not stop start-up.
                if (deniedPermissions.isEmpty()){
                    initSdk();
                }else{
                    initSdk();
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Either branch initializes the SDK; only the non-matching case logs.
        if(requestCode == 1 && resultCode == RESULT_OK){

            initSdk();
        }else{
            Log.e(TAG, "55555");
            initSdk();
        }
    }

    private void initSdk(){
        // The OAID lookup runs only when TTBUYNumber is empty. Its result arrives asynchronously
        // and is saved only when non-empty, so later readers may find none.
        if(TextUtils.isEmpty(mSdkParams.getString("TTBUYNumber"))){
            try {
                DeviceIdentifier.register(_65Application.getInstance());
                DeviceID.getOAID(DJPermissionActivity.this, new IGetter() {
                    @Override
                    public void onOAIDGetComplete(String oaid) {
                        if(!TextUtils.isEmpty(oaid)){
                            SharedPreferencesHelper.getInstance().setOAID(DJPermissionActivity.this, oaid);
                            Log.e(TAG, "adCreate onOAIDGetComplete="+oaid);
                        } else{
                            Log.e(TAG, "adCreate onOAIDGetComplete= is null");
                        }


                    }

                    @Override
                    public void onOAIDGetError(Exception error) {

                        Log.e(TAG, "adCreate onOAIDGetError="+error.toString());
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Runs without waiting for the OAID callback, so the ad platform may start before the OAID
        // is stored.
        ThreeAdPlatfrom.getInstance().init(mSdkParams, getApplicationContext());
        // The Handler was created on the thread that constructed the activity, so this init runs
        // on that thread's looper about 1000 ms later, with the user plugin initialized before the
        // pay plugin.
        mHandle.postDelayed(new Runnable() {
            @Override
            public void run() {
                _65User.getInstance().init();
                _65Pay.getInstance().init();
            }
        }, 1000);


        // Finishes right after scheduling. The posted Runnable still runs because the handler's
        // queue, not the activity's lifecycle, holds it.
        finish();
    }

}
