/*
 * Cancel button for dialog 18 on a payment screen: it only dismisses that dialog, leaving the
 * payment flow where it was, unlike the abandon button that also reports a cancel.
 */
package com.baidu.wallet.paysdk.ui;

import android.view.View;

import com.baidu.wallet.core.utils.GlobalUtils;

public class PayBaseCancelClickListener implements View.OnClickListener {
    final PayBaseActivity activity;

    PayBaseCancelClickListener(PayBaseActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        GlobalUtils.safeDismissDialog(this.activity, 18);
    }
}
