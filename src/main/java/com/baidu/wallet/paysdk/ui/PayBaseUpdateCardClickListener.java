/*
 * Closes dialog 34 and starts the card-info update path of the payment controller, passing the
 * activity's stored mErrorContent so that step has the error that caused it.
 */
package com.baidu.wallet.paysdk.ui;

import android.view.View;

import com.baidu.wallet.base.controllers.PayController;
import com.baidu.wallet.core.utils.GlobalUtils;

public class PayBaseUpdateCardClickListener implements View.OnClickListener {
    final PayBaseActivity activity;

    PayBaseUpdateCardClickListener(PayBaseActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        GlobalUtils.safeDismissDialog(this.activity, 34);
        PayController.getInstance().updateCardInfoPay(this.activity, this.activity.mErrorContent);
    }
}
