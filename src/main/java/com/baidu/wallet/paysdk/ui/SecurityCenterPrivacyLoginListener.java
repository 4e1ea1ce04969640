/*
 * Login callback that leads to the privacy protection screen. A successful login saves code and
 * msg through saveBdussOrToken, then starts PrivacyProtectionActivity from the security center. A
 * failed login opens nothing.
 */
package com.baidu.wallet.paysdk.ui;

import android.content.Intent;

import com.baidu.wallet.api.ILoginBackListener;
import com.baidu.wallet.base.datamodel.AccountManager;

public class SecurityCenterPrivacyLoginListener implements ILoginBackListener{
    final SecurityCenterActivity activity;

    SecurityCenterPrivacyLoginListener(SecurityCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFail(int errType, String errMsg) {
    }

    @Override
    public void onSuccess(int code, String msg) {
        AccountManager.getInstance(activity.getActivity()).saveBdussOrToken(code, msg);
        Intent intent = new Intent(activity.getActivity(), PrivacyProtectionActivity.class);
        activity.startActivity(intent);
    }
}
