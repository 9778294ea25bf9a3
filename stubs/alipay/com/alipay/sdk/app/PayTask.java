package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Alipay payment SDK's PayTask (no registry serves that SDK; the Alipay app and
 * its payment service can't be reached). A payment is never made: every request is answered with
 * the SDK's "payment failed" status 4000 and no result, so no order is ever reported paid.
 */
public class PayTask {
    public PayTask(Activity activity) {
    }

    /** Answers the order unpaid, in the SDK's result form (resultStatus, result, memo). */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "4000");
        result.put("result", "");
        result.put("memo", "Alipay is not available");
        return result;
    }
}
