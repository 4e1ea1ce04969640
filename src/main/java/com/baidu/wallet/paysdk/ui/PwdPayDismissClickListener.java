/*
 * Click handler that closes dialog id 37 of the password-pay activity through
 * GlobalUtils.safeDismissDialog and does nothing else.
 */
package com.baidu.wallet.paysdk.ui;

import android.view.View;

import com.baidu.wallet.core.utils.GlobalUtils;

public class PwdPayDismissClickListener implements View.OnClickListener{
    final PwdPayActivity activity;

    PwdPayDismissClickListener(PwdPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        GlobalUtils.safeDismissDialog(activity, 37);
    }
}
