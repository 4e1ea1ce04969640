/*
 * Click handler that reports a client-side cancel through PayCallBackManager. onClick does not use
 * the stored activity.
 */
package com.baidu.wallet.paysdk.ui;

import android.view.View;

import com.baidu.wallet.paysdk.PayCallBackManager;

public class PwdPayCancelClickListener implements View.OnClickListener{
    final PwdPayActivity activity;

    PwdPayCancelClickListener(PwdPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        PayCallBackManager.callBackClientCancel();
    }
}
