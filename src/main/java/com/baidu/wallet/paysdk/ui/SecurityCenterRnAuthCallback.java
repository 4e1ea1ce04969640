/*
 * RN auth callback that calls onAuthPassed only when code is 0. Every other code is dropped, and
 * the message is never read.
 */
package com.baidu.wallet.paysdk.ui;

import com.baidu.wallet.rnauth.RNAuthCallBack;

public class SecurityCenterRnAuthCallback implements RNAuthCallBack{
    final SecurityCenterActivity activity;

    SecurityCenterRnAuthCallback(SecurityCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRNAuthResult(int code, String msg) {
        if (code == 0) {
            activity.onAuthPassed();
        }
    }
}
