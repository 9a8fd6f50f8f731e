/*
 * Stores and reads small per-app settings in Android SharedPreferences, each setting under its own
 * file-name constant and key constant from ConstantValue.SharedPreferences. Callers get the shared
 * instance through getInstance and pass a Context to every accessor, because the helper keeps no
 * Context and caches no values. Each setter writes through an editor with either apply or commit,
 * and its matching getter reads the same file and key back with a fixed default when nothing was
 * stored. getIdfv also writes: on first use it creates a random identifier and saves it through
 * setIdfv.
 */
package com.bradara.sdk.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.bradara.sdk.ConstantValue;

import java.util.UUID;

/**
 * Apart from the singleton reference and its lock, the class has no fields, so all persistent
 * state lives in the preference files and not in the instance.
 */
public class SharedPreferencesHelper {
    /**
     * Created lazily by getInstance and stays null until the first call.
     */
    private static SharedPreferencesHelper instance = null;
    /**
     * Zero-length array used only as the monitor for the creation lock in getInstance. Its
     * contents are never read.
     */
    private static byte[] lock = new byte[0];

    /**
     * Private, so getInstance is the only way to obtain an instance.
     */
    private SharedPreferencesHelper() {
    }

    /**
     * Checks instance once without locking as a fast path, then checks again inside the lock. If
     * two threads both saw null, the second to enter the lock finds the field already set, so only
     * one object is constructed.
     */
    public static SharedPreferencesHelper getInstance() {
        if (SharedPreferencesHelper.instance == null) {
            synchronized (lock) {
                if (SharedPreferencesHelper.instance == null) {
                    SharedPreferencesHelper.instance = new SharedPreferencesHelper();
                }
            }
        }
        return SharedPreferencesHelper.instance;
    }

    /**
     * Opens the file named by _65_SHAREDPREFERENCESFILE in mode 0, which is Context.MODE_PRIVATE,
     * and returns it to the caller. None of the other accessors in this class read or write that
     * file.
     */
    public SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences(
                ConstantValue.SharedPreferences._65_SHAREDPREFERENCESFILE, 0);
    }

    /**
     * Uses apply, so the value is visible in memory at once but reaches disk in the background,
     * with no success result. A null Boolean would throw NullPointerException when unboxed for
     * putBoolean.
     */
    public void setLoginRealNameStatus(Context context, Boolean loginRealNameStatus) {
        context.getSharedPreferences(ConstantValue.SharedPreferences.REALNAMECODE_STATUS, 0)
                .edit()
                .putBoolean(
                        ConstantValue.SharedPreferences.REALNAMECODE_STATUS_FLAG,
                        loginRealNameStatus).apply();
    }

    /**
     * Returns false when the flag was never stored. The primitive result is boxed, so callers
     * never receive null.
     */
    public Boolean getLoginRealNameStatus(Context context) {
        return context
                .getSharedPreferences(ConstantValue.SharedPreferences.REALNAMECODE_STATUS, 0)
                .getBoolean(
                        ConstantValue.SharedPreferences.REALNAMECODE_STATUS_FLAG,
                        false);
    }

    /**
     * Writes to ALLOW_PURCHASE_VOUCHER_FLAG with apply, even though the parameter keeps the name
     * loginRealNameStatus.
     */
    public void setAllowPurchaseVoncherStatus(Context context, Boolean loginRealNameStatus) {
        context.getSharedPreferences(ConstantValue.SharedPreferences.ALLOW_PURCHASE_VOUCHER, 0)
                .edit()
                .putBoolean(
                        ConstantValue.SharedPreferences.ALLOW_PURCHASE_VOUCHER_FLAG,
                        loginRealNameStatus).apply();
    }

    /**
     * Returns false when setAllowPurchaseVoncherStatus was never called.
     */
    public Boolean getAllowPurchaseVoncherStatus(Context context) {
        return context
                .getSharedPreferences(ConstantValue.SharedPreferences.ALLOW_PURCHASE_VOUCHER, 0)
                .getBoolean(
                        ConstantValue.SharedPreferences.ALLOW_PURCHASE_VOUCHER_FLAG,
                        false);
    }

    /**
     * Stored with apply. Passing null to putString removes the key, so getSourceType then falls
     * back to the empty string.
     */
    public void setSourceType(Context context, String sourceType) {
        context.getSharedPreferences(ConstantValue.SharedPreferences.SOURCE_TYPE_CODE, 0)
                .edit()
                .putString(
                        ConstantValue.SharedPreferences.SOURCE_TYPE_CODE_FLAG,
                        sourceType).apply();
    }

    /**
     * Returns the empty string, not null, when no source type is stored.
     */
    public String getSourceType(Context context) {
        return context
                .getSharedPreferences(ConstantValue.SharedPreferences.SOURCE_TYPE_CODE, 0)
                .getString(
                        ConstantValue.SharedPreferences.SOURCE_TYPE_CODE_FLAG,
                        "");
    }

    /**
     * Unlike the login flag, this one is written with commit, which writes to disk synchronously
     * on the calling thread. Its boolean success result is ignored.
     */
    public void setPayRealNameStatus(Context context, boolean payRealNameStatus) {
        context.getSharedPreferences(ConstantValue.SharedPreferences.PAY_REALNAMECODE_STATUS, 0)
                .edit()
                .putBoolean(
                        ConstantValue.SharedPreferences.PAY_REALNAMECODE_STATUS_FLAG,
                        payRealNameStatus).commit();
    }

    public Boolean getPayRealNameStatus(Context context) {
        return context
                .getSharedPreferences(ConstantValue.SharedPreferences.PAY_REALNAMECODE_STATUS, 0)
                .getBoolean(
                        ConstantValue.SharedPreferences.PAY_REALNAMECODE_STATUS_FLAG,
                        false);
    }
    
    /**
     * The unread, coupon and gift message flags all follow the same pattern: each has its own file
     * and key, is written with commit and is read back with a false default.
     */
    public void setUnReadMessageStatus(Context context,boolean unReadMessageStatus){
        context.getSharedPreferences(ConstantValue.SharedPreferences.UNREADMESSAGE_STATUS, 0)
        .edit()
        .putBoolean(ConstantValue.SharedPreferences.UNREADMESSAGE_STATUS_FLAG, unReadMessageStatus)
        .commit();
    }
    
    public Boolean getUnReadMessageStatus(Context context){
        return context.getSharedPreferences(ConstantValue.SharedPreferences.UNREADMESSAGE_STATUS, 0)
                .getBoolean(ConstantValue.SharedPreferences.UNREADMESSAGE_STATUS_FLAG, false);
    }
    
    public void setCouponMessageStatus(Context context,boolean couponStatus){
        context.getSharedPreferences(ConstantValue.SharedPreferences.COUPONMESSAGE_STATUS, 0)
        .edit()
        .putBoolean(ConstantValue.SharedPreferences.COUPONMESSAGE_STATUS_FLAG, couponStatus)
        .commit();
    }
    
    public Boolean getCouponMessageStatus(Context context){
        return context.getSharedPreferences(ConstantValue.SharedPreferences.COUPONMESSAGE_STATUS, 0)
                .getBoolean(ConstantValue.SharedPreferences.COUPONMESSAGE_STATUS_FLAG, false);
    }
    
    public void setGiftMessageStatus(Context context,boolean giftMessageStatus){
        context.getSharedPreferences(ConstantValue.SharedPreferences.GIFTMESSAGE_STATUS, 0)
        .edit()
        .putBoolean(ConstantValue.SharedPreferences.GIFTMESSAGE_STATUS_FLAG, giftMessageStatus)
        .commit();
    }
    
    public Boolean getGiftMessageStatus(Context context){
        return context.getSharedPreferences(ConstantValue.SharedPreferences.GIFTMESSAGE_STATUS, 0)
                .getBoolean(ConstantValue.SharedPreferences.GIFTMESSAGE_STATUS_FLAG, false);
    }

    /**
     * Saved with apply. getChailUserId reads it back with an empty-string default.
     */
    public void setChailUserId(Context context, String chailUserId) {
        context.getSharedPreferences(ConstantValue.SharedPreferences.CHAIL_USER_ID, 0).edit()
                .putString(ConstantValue.SharedPreferences.CHAIL_USER_ID_FLAG, chailUserId).apply();

    }

    public String getChailUserId(Context context) {
        SharedPreferences sp = context.getSharedPreferences(ConstantValue.SharedPreferences.CHAIL_USER_ID, 0);
        return sp.getString(ConstantValue.SharedPreferences.CHAIL_USER_ID_FLAG, "");
    }

    /**
     * Kept as free text rather than a boolean, so its meaning is whatever string the caller
     * passes. getBoxHide returns that same text, or the empty string if it was never set.
     */
    public void setBoxHide(Context context, String boxHide) {
        context.getSharedPreferences(ConstantValue.SharedPreferences.PIFU_BOX_HIDE, 0).edit()
                .putString(ConstantValue.SharedPreferences.PIFU_BOX_HIDE_FLAG, boxHide).apply();

    }

    public String getBoxHide(Context context) {
        SharedPreferences sp = context.getSharedPreferences(ConstantValue.SharedPreferences.PIFU_BOX_HIDE, 0);
        return sp.getString(ConstantValue.SharedPreferences.PIFU_BOX_HIDE_FLAG, "");
    }

    /**
     * Stored as text with apply. getSkinVersion returns the empty string until this has been
     * called.
     */
    public void setSkinVersion(Context context, String skinVersion) {
        context.getSharedPreferences(ConstantValue.SharedPreferences.PIFU_SKIN_VERSION, 0).edit()
                .putString(ConstantValue.SharedPreferences.PIFU_SKIN_VERSION_FLAG, skinVersion).apply();

    }

    public String getSkinVersion(Context context) {
        SharedPreferences sp = context.getSharedPreferences(ConstantValue.SharedPreferences.PIFU_SKIN_VERSION, 0);
        return sp.getString(ConstantValue.SharedPreferences.PIFU_SKIN_VERSION_FLAG, "");
    }

    /**
     * The account values from here through setAccountUid are all written with commit, so each
     * write reaches disk before the method returns.
     */
    public void setAccountToken(Context context, String token) {
        context.getSharedPreferences(ConstantValue.SharedPreferences.ACCOUNT_TOKEN, 0)
                .edit()
                .putString(ConstantValue.SharedPreferences.ACCOUNT_TOKEN_FLAG,
                        token).commit();
    }

    public String getAccountToken(Context context) {
        return context
                .getSharedPreferences(ConstantValue.SharedPreferences.ACCOUNT_TOKEN, 0)
                .getString(ConstantValue.SharedPreferences.ACCOUNT_TOKEN_FLAG,
                        "");
    }

    /**
     * Despite the parameter name token, this stores the expires-in value as text under
     * ACCOUNT_TOKEN_EXPIRES_INFLAG. Any parsing into a number is left to the caller.
     */
    public void setAccountTokenExpriresIn(Context context, String token) {
        context.getSharedPreferences(
                ConstantValue.SharedPreferences.ACCOUNT_TOKEN_EXPIRES_IN, 0).edit()
                .putString(ConstantValue.SharedPreferences.ACCOUNT_TOKEN_EXPIRES_INFLAG,
                        token).commit();
    }

    /**
     * Returns the text exactly as stored, or the empty string if setAccountTokenExpriresIn was
     * never called.
     */
    public String getAccountTokenExpriresIn(Context context) {
        return context
                .getSharedPreferences(ConstantValue.SharedPreferences.ACCOUNT_TOKEN_EXPIRES_IN, 0)
                .getString(ConstantValue.SharedPreferences.ACCOUNT_TOKEN_EXPIRES_INFLAG,
                        "");
    }

    public void setAccessCode(Context context, String accessCode) {
        context.getSharedPreferences(ConstantValue.SharedPreferences.ACCESS_CODE, 0)
                .edit()
                .putString(ConstantValue.SharedPreferences.ACCESS_CODE_FLAG,
                        accessCode).commit();

    }

    public String getAccessCode(Context context) {
        return context.getSharedPreferences(ConstantValue.SharedPreferences.ACCESS_CODE, 0)
                .getString(ConstantValue.SharedPreferences.ACCESS_CODE_FLAG,
                        "");
    }

    public void setUserName(Context context, String userName) {
        context.getSharedPreferences(ConstantValue.SharedPreferences.USER_NAME, 0)
                .edit()
                .putString(ConstantValue.SharedPreferences.USER_NAME_FLAG,
                        userName).commit();
    }

    public String getUserName(Context context) {
        return context.getSharedPreferences(ConstantValue.SharedPreferences.USER_NAME, 0)
                .getString(ConstantValue.SharedPreferences.USER_NAME_FLAG,
                        "");
    }

    /**
     * Kept in a file separate from the access token, so updating one leaves the other unchanged.
     */
    public void setAccountRefreshToken(Context context, String refreshToken) {
        context.getSharedPreferences(
                ConstantValue.SharedPreferences.ACCOUNT_REFRESH_TOKEN, 0).edit()
                .putString(ConstantValue.SharedPreferences.ACCOUNT_REFRESH_TOKEN_FLAG,
                        refreshToken).commit();
    }

    public String getAccountRefreshToken(Context context) {
        return context
                .getSharedPreferences(ConstantValue.SharedPreferences.ACCOUNT_REFRESH_TOKEN,0)
                .getString(ConstantValue.SharedPreferences.ACCOUNT_REFRESH_TOKEN_FLAG, "");
    }

    /**
     * The sub uid and the uid use different files and keys, so setting one does not affect the
     * other.
     */
    public void setAccountSubUid(Context context, String uid) {
        context.getSharedPreferences(
                ConstantValue.SharedPreferences.ACCOUNT_SUBUID, 0).edit()
                .putString(ConstantValue.SharedPreferences.ACCOUNT_SUBUID_FLAG,
                        uid).commit();
    }

    public String getAccountSubUid(Context context) {
        return context
                .getSharedPreferences(ConstantValue.SharedPreferences.ACCOUNT_SUBUID,0)
                .getString(ConstantValue.SharedPreferences.ACCOUNT_SUBUID_FLAG, "");
    }

    public void setAccountUid(Context context, String uid) {
        context.getSharedPreferences(
                ConstantValue.SharedPreferences.ACCOUNT_UID, 0).edit()
                .putString(ConstantValue.SharedPreferences.ACCOUNT_UID_FLAG,
                        uid).commit();
    }

    public String getAccountUid(Context context) {
        return context
                .getSharedPreferences(ConstantValue.SharedPreferences.ACCOUNT_UID,0)
                .getString(ConstantValue.SharedPreferences.ACCOUNT_UID_FLAG, "");
    }
    /**
     * 是否第一次启动app
     * @param context
     * @param isFirst
     */
    public void setFirstInstallFlag(Context context, boolean isFirst) {
        // Written with commit so that the flag is on disk before the method returns.
        context.getSharedPreferences(
                ConstantValue.SharedPreferences.FIRST_INSTALL, 0).edit()
                .putBoolean(ConstantValue.SharedPreferences.FIRST_INSTALL_FLAG,isFirst)
                .commit();
    }

    /**
     * Defaults to true, unlike most of the boolean getters. A fresh install where
     * setFirstInstallFlag was never called reports true until a caller stores false.
     */
    public boolean getFirstInstallFlag(Context context) {
        return context
                .getSharedPreferences(ConstantValue.SharedPreferences.FIRST_INSTALL, 0)
                .getBoolean(ConstantValue.SharedPreferences.FIRST_INSTALL_FLAG, true);
    }

    /**
     * 是否显示过 悬浮球隐藏的提示信息
     * @param context
     * @param isShow
     */
    public void setFloatBallHideTip(Context context, boolean isShow) {
        context.getSharedPreferences(
                ConstantValue.SharedPreferences.FLOATBALL_HIDE_TIP, 0).edit()
                .putBoolean(ConstantValue.SharedPreferences.FLOATBALL_HIDE_TIP_FLAG,isShow)
                .commit();
    }

    /**
     * Returns false until setFloatBallHideTip stores true.
     */
    public boolean getFloatBallHideTip(Context context) {
        return context
                .getSharedPreferences(ConstantValue.SharedPreferences.FLOATBALL_HIDE_TIP, 0)
                .getBoolean(ConstantValue.SharedPreferences.FLOATBALL_HIDE_TIP_FLAG, false);
    }

    /**
     * Private, so getIdfv is the only writer and callers cannot set the identifier through this
     * class.
     */
    private void setIdfv(Context context, String idfv) {
        context.getSharedPreferences(ConstantValue.SharedPreferences.ACTIVE_IDFV, 0).edit()
                .putString(ConstantValue.SharedPreferences.ACTIVE_IDFV_FLAG, idfv).commit();
    }

    @SuppressLint("NewApi")
    public String getIdfv(Context context) {
        // The value is empty when no identifier has been saved yet.
        String idfv = context.getSharedPreferences(ConstantValue.SharedPreferences.ACTIVE_IDFV, 0)
                .getString(ConstantValue.SharedPreferences.ACTIVE_IDFV_FLAG, "");
        // On the first call, or after the app data is cleared, this generates a random
        // 36-character version-4 UUID string with hyphens and stores it with commit. Later calls
        // read that same value back instead of generating a new one.
        if (idfv.isEmpty()) {
            idfv = UUID.randomUUID().toString();
            setIdfv(context, idfv);
        }
        return idfv;
    }
}
