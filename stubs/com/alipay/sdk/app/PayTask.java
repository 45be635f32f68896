// Stand-in for Alipay's PayTask (billing stand-in): every payment answers "6001" (user cancelled, unpaid) with
// empty result/memo; only a test may change that, through setTestResultStatus.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    /** Alipay's status for a payment the user left unpaid. */
    private static final String STATUS_USER_CANCELLED = "6001";

    private static volatile String testResultStatus;

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /**
     * FOR TESTS ONLY: the resultStatus the next payments answer (e.g. "9000" for paid); null restores the
     * stand-in's answer, "6001".
     */
    public static void setTestResultStatus(String status) {
        testResultStatus = status;
    }

    /** Answers at once with keys resultStatus, result and memo. */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        String status = testResultStatus;
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", status == null ? STATUS_USER_CANCELLED : status);
        result.put("result", "");
        result.put("memo", "");
        return result;
    }
}
