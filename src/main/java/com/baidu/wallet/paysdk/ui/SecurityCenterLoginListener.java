/*
 * Login callback for the security center. It saves code and msg through saveBdussOrToken and then
 * calls onAuthPassed. A failure is ignored and leaves the activity as it was.
 */
package com.baidu.wallet.paysdk.ui;

import com.baidu.wallet.api.ILoginBackListener;
import com.baidu.wallet.base.datamodel.AccountManager;

public class SecurityCenterLoginListener implements ILoginBackListener{
    final SecurityCenterActivity activity;

    SecurityCenterLoginListener(SecurityCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFail(int errType, String errMsg) {
    }

    @Override
    public void onSuccess(int code, String msg) {
        AccountManager.getInstance(activity.getActivity()).saveBdussOrToken(code, msg);
        activity.onAuthPassed();
    }
}
