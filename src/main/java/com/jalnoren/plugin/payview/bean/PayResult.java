package com.jalnoren.plugin.payview.bean;

import java.util.Map;

/**
 * 支付宝 payV2 的结果：resultStatus（"9000" 为成功）、与 result
 */
public class PayResult {
    private String resultStatus;
    private String result;

    public PayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
