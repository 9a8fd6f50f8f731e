/*
 * Gates SDK startup behind an optional privacy-consent dialog and a runtime-permission step, then
 * starts the SDK and closes itself. onCreate reads the privacyAgreement parameter; when it is
 * non-empty and consent has not been stored, the dialog either continues or ends the process.
 * Every other route, including permission results and activity results, ends in initSdk. initSdk
 * fetches the OAID when TTBUYNumber is empty, starts the ad platform, schedules user and pay init
 * one second later on the handler, and finishes the activity.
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

public class XyPermissionActivity extends Activity implements ActivityCompat.OnRequestPermissionsResultCallback {
    private final String TAG = getClass().getSimpleName();
    /**
     * Created on the activity's thread at construction, so the delayed user and pay init posted in
     * initSdk still runs on that thread after finish().
     */
    private Handler mHandle = new Handler();
    private String mPrivacyAgreement; //启用隐私策略
    private SDKParams mSdkParams;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSdkParams = _65SDK.getInstance().getSDKParams();
        // The key is checked first, so mPrivacyAgreement stays null when the parameter is absent;
        // TextUtils.isEmpty then treats null and empty alike and skips the dialog.
        if (mSdkParams.contains("privacyAgreement")) {
            mPrivacyAgreement = mSdkParams.getString("privacyAgreement");
        }
        if (!TextUtils.isEmpty(mPrivacyAgreement)) {   //启用隐私策略
            // Stored consent is read once here; after okButtonClick saves true, later launches go
            // straight to startPermission without the dialog.
            boolean status = SharedPreferencesHelper.getInstance().getShowPrivacyAgreeStatus(this);
            if (!status) {  //是否同意了隐私
                final xyPrivacyAgreementDialog xyPrivacyAgreementDialog = new xyPrivacyAgreementDialog(this, mPrivacyAgreement);
                xyPrivacyAgreementDialog.show();
                xyPrivacyAgreementDialog.setOnButtonClickListener(new xyPrivacyAgreementDialog.OnDialogButtonClickListener() {
                    @Override
                    public void okButtonClick() {
                        xyPrivacyAgreementDialog.dismiss();
                        SharedPreferencesHelper.getInstance().setShowPrivacyAgreeStatus(XyPermissionActivity.this, true);
                        startPermission();
                    }

                    @Override
                    public void cancelButtonClick() {
                        // Refusal stores false, so the dialog appears again on the next launch,
                        // and then ends the whole process rather than only this activity.
                        SharedPreferencesHelper.getInstance().setShowPrivacyAgreeStatus(XyPermissionActivity.this, false);
                        finish();
                        xyPrivacyAgreementDialog.dismiss();
                        System.exit(0);
                        android.os.Process.killProcess(android.os.Process.myPid());
                    }
                });
            } else {
                startPermission();
            }
        } else {
            startPermission();
        }
    }

    private void startPermission() {
        List<String> permissionList = new ArrayList();
        // Below Android M permissions are granted at install time, so init proceeds directly;
        // request code 1 must match the check in onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!permissionList.isEmpty()) {
                ActivityCompat.requestPermissions(XyPermissionActivity.this, permissionList.toArray(new String[permissionList.size()]), 1);
            } else {
                initSdk();
            }
        } else {
            initSdk();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // With an empty grantResults nothing is called, so initSdk is not reached from this path.
        if (requestCode == 1 && grantResults.length > 0) {
            List<String> deniedPermissions = new ArrayList();
            for (int i = 0; i < grantResults.length; i++) {
                int grantResult = grantResults[i];
                String permission = permissions[i];
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    deniedPermissions.add(permission);
                }
            }
            if (deniedPermissions.isEmpty()) {
                initSdk();
            } else {
                initSdk();  //拒绝读写手机权限不做处理
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both branches start the SDK, so the result code never changes the outcome.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            initSdk();
        } else {
            Log.e(TAG, "55555");
            initSdk();
        }
    }

    private void initSdk() {
        //未配置TTBUYNumber时才获取OAID
        if ((TextUtils.isEmpty(mSdkParams.getString("TTBUYNumber")))) {
            try {
                //初始化OAID客户端
                DeviceIdentifier.register(_65Application.getInstance());
                //获取OAID
                DeviceID.getOAID(this, new IGetter() {
                    @Override
                    public void onOAIDGetComplete(String oaid) {
                        // The OAID arrives asynchronously through this callback, possibly after
                        // the activity has finished; it is saved only when non-empty, so an empty
                        // result leaves any earlier saved value in place.
                        if (!TextUtils.isEmpty(oaid)) {
                            SharedPreferencesHelper.getInstance().setOAID(XyPermissionActivity.this, oaid);
                            Log.e(TAG, "adCreate onOAIDGetComplete=" + oaid);
                        } else {
                                Log.e(TAG, "adCreate onOAIDGetComplete= is null");
                        }
                    }

                    @Override
                    public void onOAIDGetError(Exception e) {
                        Log.e(TAG, "adCreate onOAIDGetError=" + e.toString());
                    }
                });
            } catch (Exception e) {
                // Failures in registration or the request are only printed, so initialization
                // carries on without an OAID.
                e.printStackTrace();
            }
        }

        // Runs whatever the OAID outcome, and takes the application context rather than this
        // activity, which is about to finish.
        ThreeAdPlatfrom.getInstance().init(mSdkParams, getApplicationContext());
        //稍微延迟下
        mHandle.postDelayed(new Runnable() {
            @Override
            public void run() {
                _65User.getInstance().init();
                _65Pay.getInstance().init();
            }
        }, 1 * 1000);

        // Called right away, before the delayed user and pay init fires.
        finish();
    }
}
