// Stand-in for com.alipay.sdk.app.PayTask (Alipay payment SDK), a billing stand-in: nothing is ever paid, every
// payV2 answers resultStatus 6001 (user cancelled) in the map form JSplugin's call takes.
package com.alipay.sdk.app;

import android.app.Activity;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Log.i("PayTask", "payV2 unpaid: " + orderInfo);
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("memo", "user cancelled, not paid");
        result.put("result", "");
        return result;
    }
}
