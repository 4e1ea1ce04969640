/*
 * Error dialog button: dismisses dialog 35, then lets the payment activity handle its stored error
 * content.
 */
package com.baidu.wallet.paysdk.ui;

import android.view.View;

import com.baidu.wallet.core.utils.GlobalUtils;

public class PayBaseErrorClickListener implements View.OnClickListener {
    final PayBaseActivity activity;

    PayBaseErrorClickListener(PayBaseActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        GlobalUtils.safeDismissDialog(this.activity, 35);
        this.activity.handleErrorContent();
    }
}
