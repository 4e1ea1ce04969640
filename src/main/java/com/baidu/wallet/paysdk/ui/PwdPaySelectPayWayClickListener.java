package com.baidu.wallet.paysdk.ui;

import android.view.View;

import com.baidu.wallet.base.controllers.PayController;
import com.baidu.wallet.core.beans.BeanRequestCache;
import com.baidu.wallet.core.utils.GlobalUtils;
import com.baidu.wallet.paysdk.datamodel.PayRequest;

/**
 * Leaves the current offer and opens pay-way selection.
 */
public class PwdPaySelectPayWayClickListener implements View.OnClickListener{
    final PwdPayActivity activity;

    PwdPaySelectPayWayClickListener(PwdPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        GlobalUtils.safeDismissDialog(activity, 37);
        // This cast assumes the cached entry, when present, is a PayRequest. A missing entry
        // has no marketing solution to clear.
        PayRequest cachePayRequest = (PayRequest) BeanRequestCache.getInstance().getBeanRequestFromCache("key_pay_request");
        // Clears the marketing solution so the newly chosen pay way is not bound to it.
        if (cachePayRequest != null) {
            cachePayRequest.clearMktSolution();
        }
        PayController.getInstance().gotoSelectPayWay(101, activity);
    }
}
