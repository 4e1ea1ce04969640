/*
 * Abandon-payment button: logs an abandonPay event, closes dialog 18 and reports a cancel to the
 * payment client callback.
 */
package com.baidu.wallet.paysdk.ui;

import android.view.View;

import com.baidu.wallet.base.stastics.PayStatisticsUtil;
import com.baidu.wallet.core.utils.GlobalUtils;
import com.baidu.wallet.paysdk.PayCallBackManager;

public class PayBaseAbandonClickListener implements View.OnClickListener {
    final PayBaseActivity activity;

    PayBaseAbandonClickListener(PayBaseActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        PayStatisticsUtil.onEvent(this.activity, "abandonPay", "");
        GlobalUtils.safeDismissDialog(this.activity, 18);
        // The cancel is reported after the dialog closes.
        PayCallBackManager.callBackClientCancel();
    }
}
