package com.belvenor.sdk.launcherActivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Hooks on the game's launcher activity that DJSDK passes on; a channel that needs them
 * overrides the ones it uses, the base does nothing.
 */
public class LanuncherActivityCallbackBase {

    public void onLanuncherCreate(Bundle savedInstanceState, Activity activity) {
    }

    public void onLanuncherPause(Activity activity) {
    }

    public void onLanuncherResume(Activity activity) {
    }

    public void onLanuncherNewIntent(Intent intent, Activity activity) {
    }
}
