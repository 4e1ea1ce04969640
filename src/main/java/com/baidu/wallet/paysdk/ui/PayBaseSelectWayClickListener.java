/*
 * Closes dialog 34 and reopens pay-method selection with 101, after calling clearMktSolution on
 * the cached pay request.
 */
package com.baidu.wallet.paysdk.ui;

import android.view.View;

import com.baidu.wallet.base.controllers.PayController;
import com.baidu.wallet.core.beans.BeanRequestCache;
import com.baidu.wallet.core.utils.GlobalUtils;
import com.baidu.wallet.paysdk.datamodel.PayRequest;

public class PayBaseSelectWayClickListener implements View.OnClickListener {
    final PayBaseActivity activity;

    PayBaseSelectWayClickListener(PayBaseActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        // The request is cached under key_pay_request; if none is cached the clearing step is
        // skipped, so a missing cache does not stop the switch.
        PayRequest cachePayRequest = (PayRequest) BeanRequestCache.getInstance().getBeanRequestFromCache("key_pay_request");
        if (cachePayRequest != null) {
            cachePayRequest.clearMktSolution();
        }
        GlobalUtils.safeDismissDialog(this.activity, 34);
        PayController.getInstance().gotoSelectPayWay(101, this.activity);
    }
}
