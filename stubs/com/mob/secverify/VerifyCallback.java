// Stand-in for com.mob.secverify.VerifyCallback (carrier one-key sign-in SDK).
package com.mob.secverify;

import com.mob.secverify.common.exception.VerifyException;
import com.mob.secverify.datatype.VerifyResult;

public interface VerifyCallback {

    void onOtherLogin();

    void onUserCanceled();

    void onComplete(VerifyResult result);

    void onFailure(VerifyException e);
}
