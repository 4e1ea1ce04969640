/*
 * Click handler that closes dialog id 17, restores the activity's pay state and then calls
 * retryPay. The retry runs only after the state has been restored.
 */
package com.baidu.wallet.paysdk.ui;

import android.view.View;

import com.baidu.wallet.core.utils.GlobalUtils;

public class PwdPayRetryClickListener implements View.OnClickListener{
    final PwdPayActivity activity;

    PwdPayRetryClickListener(PwdPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        GlobalUtils.safeDismissDialog(activity, 17);
        activity.restorePayState();
        activity.retryPay();
    }
}
