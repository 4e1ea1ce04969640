/*
 * Click handler that closes dialog id 17 and then restores the password-pay activity's pay state.
 * Unlike PwdPayRetryClickListener, it does not retry the payment.
 */
package com.baidu.wallet.paysdk.ui;

import android.view.View;

import com.baidu.wallet.core.utils.GlobalUtils;

public class PwdPayDismissRetryClickListener implements View.OnClickListener{
    final PwdPayActivity activity;

    PwdPayDismissRetryClickListener(PwdPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        GlobalUtils.safeDismissDialog(activity, 17);
        activity.restorePayState();
    }
}
