/*
 * Runnable that brings up the input method for the bind-card true-name field when it runs, such as
 * after being posted.
 */
package com.baidu.wallet.paysdk.ui;

import com.baidu.wallet.core.utils.GlobalUtils;

public class ShowTrueNameInputRunnable implements Runnable {
    final BindCardImplActivity activity;

    ShowTrueNameInputRunnable(BindCardImplActivity bindCardImplActivity) {
        this.activity = bindCardImplActivity;
    }

    @Override // java.lang.Runnable
    public void run() {
        GlobalUtils.showInputMethod(this.activity.getActivity(), this.activity.mUserInfoView.getTrueNameText());
    }
}
