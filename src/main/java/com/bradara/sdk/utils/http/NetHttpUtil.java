/*
 * Each call starts a new thread that runs a blocking POST and parses the reply with the request's
 * own parser. The outcome is then posted to the main looper, so callbackSuccess or callbackError
 * runs on the UI thread and may touch views. One of the two is posted per request.
 */
package com.bradara.sdk.utils.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.belvenor.sdk.utils._65HttpUtils;

import org.json.JSONObject;

/**
 * Posts a RequestModel off the main thread and hands the parsed answer, or the error, to the
 * callback on the main thread.
 */
public class NetHttpUtil {

    private static final String TAG = "NetHttpUtil";
    /**
     * Bound to the main looper when the class loads, so the callbacks reach the UI thread
     * whichever thread makes the request.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public interface DataCallback<T> {
        void callbackSuccess(T response);

        void callbackError(String error);
    }

    public static void getDataFromServerPOST(Context context, final RequestModel requestModel, final DataCallback<JSONObject> callback) {
        // Returns at once. The caller keeps no handle to the thread, so a request cannot be
        // cancelled once started.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String answer = _65HttpUtils.post(requestModel.url, requestModel.params);
                    // A parse failure takes the same catch path as a network failure and ends in
                    // callbackError.
                    final JSONObject result = requestModel.parser.parseJSON(answer);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.callbackSuccess(result);
                        }
                    });
                } catch (final Exception e) {
                    Log.e(TAG, "request " + requestModel.url + " failed: " + e);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The exception message is appended as is, so a message-less exception
                            // shows the word null after the prefix.
                            callback.callbackError("网络请求失败：" + e.getMessage());
                        }
                    });
                }
            }
        }).start();
    }
}
