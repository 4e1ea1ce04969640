/*
 * Login callback that saves the login result through saveBdussOrToken, sets pendingAction to 1 and
 * then runs doPendingAction. Modes 2 and 3 set the same field from click listeners after closing
 * their dialogs.
 */
package com.baidu.wallet.paysdk.ui;

import com.baidu.wallet.api.ILoginBackListener;
import com.baidu.wallet.base.datamodel.AccountManager;

public class SecurityCenterModeOneLoginListener implements ILoginBackListener{
    final SecurityCenterActivity activity;

    SecurityCenterModeOneLoginListener(SecurityCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFail(int errType, String errMsg) {
    }

    @Override
    public void onSuccess(int code, String msg) {
        AccountManager.getInstance(activity.getActivity()).saveBdussOrToken(code, msg);
        activity.pendingAction = 1;
        activity.doPendingAction();
    }
}
