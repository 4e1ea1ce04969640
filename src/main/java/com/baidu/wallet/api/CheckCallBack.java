package com.baidu.wallet.api;

/**
 * Result of a password check: 0 passed, 2 not (cancelled or login failed).
 */
public interface CheckCallBack {
    void onCheckResult(int statusCode, String desc);
}
