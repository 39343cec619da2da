/*
 * Copies the three string fields of an Alipay payment result map into fields that are never null,
 * so callers can compare resultStatus with a string such as "9000" without checking for null.
 */
package com.peldenia.hzyp.payUtils;

import java.util.Map;

/**
 * The Alipay PayTask.payV2 result map. resultStatus: 9000 paid, 8000 pending, else failed.
 */
public class PayResult {

    private String resultStatus = "";
    private String result = "";
    private String memo = "";

    public PayResult(Map<String, String> rawResult) {
        // A null map leaves all three fields as empty strings.
        if (rawResult == null) {
            return;
        }
        if (rawResult.get("resultStatus") != null) {
            resultStatus = rawResult.get("resultStatus");
        }
        if (rawResult.get("result") != null) {
            result = rawResult.get("result");
        }
        if (rawResult.get("memo") != null) {
            memo = rawResult.get("memo");
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    /** "" when absent. */
    public String getResult() {
        return result;
    }

    public String getMemo() {
        return memo;
    }
}
