package com.belvenor.sdk.utils;

import android.content.Context;

/**
 * Resources looked up by name in the app's package.
 */
public class ResourceHelper {

    public static int getStyleId(Context context, String name) {
        return context.getResources().getIdentifier(name, "style", context.getPackageName());
    }
}
