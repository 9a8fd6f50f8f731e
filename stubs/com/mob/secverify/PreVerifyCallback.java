// Stand-in for com.mob.secverify.PreVerifyCallback (carrier one-key sign-in SDK).
package com.mob.secverify;

import com.mob.secverify.common.exception.VerifyException;

public interface PreVerifyCallback {

    void onComplete(Void result);

    void onFailure(VerifyException e);
}
