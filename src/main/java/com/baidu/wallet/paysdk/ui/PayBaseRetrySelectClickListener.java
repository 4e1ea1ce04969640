/*
 * Closes dialog 35 and sends the user to pay-method selection through the payment controller,
 * passing 101 and the current activity.
 */
package com.baidu.wallet.paysdk.ui;

import android.view.View;

import com.baidu.wallet.base.controllers.PayController;
import com.baidu.wallet.core.utils.GlobalUtils;

public class PayBaseRetrySelectClickListener implements View.OnClickListener {
    final PayBaseActivity activity;

    PayBaseRetrySelectClickListener(PayBaseActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        GlobalUtils.safeDismissDialog(this.activity, 35);
        PayController.getInstance().gotoSelectPayWay(101, this.activity);
    }
}
