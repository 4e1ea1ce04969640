package com.baidu.wallet.api;

/**
 * Result of a scan-to-pay code request: the 18-digit payment code, or "" with an error code.
 */
public interface IScanCodeListener {
    void onPayCode(int statusCode, String payCode);
}
