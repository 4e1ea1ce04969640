package com.baidu.wallet.rnauth;

/**
 * Result of a real-name authentication: 0 passed, -5 login failed, other codes not passed.
 */
public interface RNAuthCallBack {
    void onRNAuthResult(int statusCode, String desc);
}
