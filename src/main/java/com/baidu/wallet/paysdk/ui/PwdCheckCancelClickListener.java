/*
 * Cancel button of dialog 17 on the password check screen: closes the dialog without dialing or
 * leaving the screen.
 */
package com.baidu.wallet.paysdk.ui;

import android.view.View;

import com.baidu.wallet.core.utils.GlobalUtils;

public class PwdCheckCancelClickListener implements View.OnClickListener {
    final PwdCheckActivity activity;

    PwdCheckCancelClickListener(PwdCheckActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        GlobalUtils.safeDismissDialog(this.activity, 17);
    }
}
