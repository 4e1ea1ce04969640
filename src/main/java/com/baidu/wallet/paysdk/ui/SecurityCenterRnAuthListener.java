/*
 * RN auth callback that calls refreshRnAuthStatus for every result, so the refresh runs after
 * success and failure alike, whatever the code or message.
 */
package com.baidu.wallet.paysdk.ui;

import com.baidu.wallet.rnauth.RNAuthCallBack;

public class SecurityCenterRnAuthListener implements RNAuthCallBack{
    final SecurityCenterActivity activity;

    SecurityCenterRnAuthListener(SecurityCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRNAuthResult(int code, String msg) {
        activity.refreshRnAuthStatus();
    }
}
