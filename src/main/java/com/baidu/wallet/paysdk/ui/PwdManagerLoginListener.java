/*
 * Login callback for the password manager. A successful login saves code and msg through
 * saveBdussOrToken and sets needRefresh to true. A failed login sets needRefresh to false.
 */
package com.baidu.wallet.paysdk.ui;

import com.baidu.wallet.api.ILoginBackListener;
import com.baidu.wallet.base.datamodel.AccountManager;

public class PwdManagerLoginListener implements ILoginBackListener{
    final PwdManagerActivity activity;

    PwdManagerLoginListener(PwdManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFail(int result, String resultMsg) {
        activity.needRefresh = false;
    }

    @Override
    public void onSuccess(int code, String msg) {
        AccountManager.getInstance(activity.mContext).saveBdussOrToken(code, msg);
        activity.needRefresh = true;
    }

}
