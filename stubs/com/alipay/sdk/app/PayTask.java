// Stand-in for the Alipay billing SDK (com.alipay.sdk.app.PayTask), which is not served as a jar here. No billing
// service is reachable, so every payment ends unpaid: resultStatus "4000" (payment failed), as Alipay reports it.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "4000");
        result.put("result", "");
        result.put("memo", "billing service not available");
        return result;
    }
}
