// Stand-in for com.mob.MobSDK (Mob platform SDK core), written from the project's calls only.
package com.mob;

import android.content.Context;

public class MobSDK {

    private static boolean policyGranted;

    public static void submitPolicyGrantResult(boolean granted) {
        policyGranted = granted;
    }

    public static boolean isPolicyGranted() {
        return policyGranted;
    }

    /**
     * The application of this process; the SDK is never handed a context by its callers.
     */
    public static Context getContext() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }
}
