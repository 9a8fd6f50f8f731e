/*
 * Declares the lifecycle hooks that _65SDK passes to each registered callback, one method per
 * activity event. Each hook receives the activity it concerns. For pause, stop, restart and
 * destroy, _65SDK passes the activity it stored at init, not one supplied by the caller.
 */
package com.belvenor.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * The game activity's lifecycle as _65SDK forwards it to a channel SDK.
 */
public interface IActivityCallback {

    void onCreate(Bundle savedInstanceState, Activity activity);

    void onStart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onRestart(Activity activity);

    /**
     * Called by _65SDK.onDestroy with the activity stored at init, so before init this argument is
     * null.
     */
    void onDestroy(Activity activity);

    void onNewIntent(Intent intent, Activity activity);

    void onConfigurationChanged(Configuration newConfig, Activity activity);

    void onActivityResult(int requestCode, int resultCode, Intent data, Activity activity);

    void onBackPressed(Activity activity);
}
