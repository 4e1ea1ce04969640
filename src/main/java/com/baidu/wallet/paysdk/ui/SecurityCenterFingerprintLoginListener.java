/*
 * Login callback used before opening fingerprint settings. On success it saves code and msg
 * through AccountManager.saveBdussOrToken, then starts FingerprintSwitchActivity from the security
 * center. A failed login does nothing, so the switch screen does not open.
 */
package com.baidu.wallet.paysdk.ui;

import android.content.Intent;

import com.baidu.wallet.api.ILoginBackListener;
import com.baidu.wallet.base.datamodel.AccountManager;

public class SecurityCenterFingerprintLoginListener implements ILoginBackListener{
    final SecurityCenterActivity activity;

    SecurityCenterFingerprintLoginListener(SecurityCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFail(int errType, String errMsg) {
    }

    @Override
    public void onSuccess(int code, String msg) {
        AccountManager.getInstance(activity.getActivity()).saveBdussOrToken(code, msg);
        Intent intent = new Intent(activity.getActivity(),
                FingerprintSwitchActivity.class);
        activity.startActivity(intent);
    }
}
