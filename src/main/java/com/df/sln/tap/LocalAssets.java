package com.df.sln.tap;

import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLConnection;

/**
 * Serves the page's resource requests from the app's local assets: a request under resUrl maps to
 * the asset at the path that follows resUrl. Any other request, or an asset the app does not hold,
 * gives null so that the WebView loads it from the network.
 */
public class LocalAssets {
    private static final String TAG = "LocalAssets";
    private static LocalAssets instance;

    public String resUrl = "";
    private Context mainCon;

    public static synchronized LocalAssets getInstance() {
        if (instance == null) {
            instance = new LocalAssets();
        }
        return instance;
    }

    public void setMainCon(Context context) {
        this.mainCon = context;
    }

    public WebResourceResponse doLoadRes(WebView view, String url) {
        if (mainCon == null || resUrl == null || resUrl.isEmpty() || url == null || !url.startsWith(resUrl)) {
            return null;
        }
        String path = Uri.parse(url.substring(resUrl.length())).getPath();
        if (path == null || path.isEmpty()) {
            return null;
        }
        while (path.startsWith("/")) {
            path = path.substring(1);
        }
        try {
            InputStream in = mainCon.getAssets().open(path);
            String mimeType = URLConnection.guessContentTypeFromName(path);
            if (mimeType == null) {
                mimeType = "application/octet-stream";
            }
            Log.i(TAG, "local " + path + " (" + mimeType + ")");
            return new WebResourceResponse(mimeType, "UTF-8", in);
        } catch (IOException e) {
            return null;
        }
    }
}
