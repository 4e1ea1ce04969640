/*
 * Runnable that brings up the input method for the bind-card true-name field whenever it runs, for
 * example after being posted.
 */
package com.baidu.wallet.paysdk.ui;

import com.baidu.wallet.core.utils.GlobalUtils;

public class DelayedShowTrueNameInputRunnable implements Runnable {
    final BindCardImplActivity activity;

    DelayedShowTrueNameInputRunnable(BindCardImplActivity bindCardImplActivity) {
        this.activity = bindCardImplActivity;
    }

    @Override // java.lang.Runnable
    public void run() {
        GlobalUtils.showInputMethod(this.activity.getActivity(), this.activity.mUserInfoView.getTrueNameText());
    }
}
