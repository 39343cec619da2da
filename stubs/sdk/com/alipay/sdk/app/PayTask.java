// Stand-in for the Alipay SDK's payment call (com.alipay.sdk.app.PayTask). No Alipay here, so billing answers
// UNPAID: {resultStatus "6001", memo "用户中途取消", result ""}.
// Test hook: PayTask.setTestResult(Map<String,String>) sets the map later payV2 calls return (e.g. resultStatus
// "9000" for paid); setTestResult(null) restores the unpaid answer.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static Map<String, String> testResult;

    public static void setTestResult(Map<String, String> result) {
        testResult = result;
    }

    public PayTask(Activity activity) {
    }

    /**
     * Returns at once with a map, unlike Alipay's payV2, which blocks while the user pays in the
     * Alipay app or page.
     */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        if (testResult != null) {
            return new HashMap<>(testResult);
        }
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("memo", "用户中途取消");
        result.put("result", "");
        return result;
    }
}
