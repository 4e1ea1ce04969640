/*
 * On a click, confirms the payment and closes the order confirmation screen.
 */
package com.baidu.wallet.paysdk.ui;

import android.view.View;

import com.baidu.wallet.base.controllers.PayController;

public class ConfirmPayClickListener implements View.OnClickListener {
    final ConfirmPayOrderActivity activity;

    ConfirmPayClickListener(ConfirmPayOrderActivity confirmPayOrderActivity) {
        this.activity = confirmPayOrderActivity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // Confirmation goes to the PayController singleton first. The activity then finishes
        // without a transition animation.
        PayController.getInstance().onConfirmPay();
        this.activity.finishWithoutAnim();
    }
}
