/*
 * RN auth callback with the same effect as SecurityCenterRnAuthCallback: a code of 0 calls
 * onAuthPassed, and every other code is ignored.
 */
package com.baidu.wallet.paysdk.ui;

import com.baidu.wallet.rnauth.RNAuthCallBack;

public class SecurityCenterRnAuthResultListener implements RNAuthCallBack{
    final SecurityCenterActivity activity;

    SecurityCenterRnAuthResultListener(SecurityCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRNAuthResult(int code, String msg) {
        if (code == 0) {
            activity.onAuthPassed();
        }
    }
}
