/*
 * When the pay price changes, it refreshes the bind-card price tip text and then asks the
 * controller to refresh the price.
 */
package com.baidu.wallet.paysdk.ui;

import android.text.TextUtils;

import com.baidu.wallet.base.controllers.PayController;
import com.baidu.wallet.paysdk.datamodel.PayRequest;

public class BindCardPriceListener implements PayController.PayPriceListener {
    final BindCardImplActivity activity;

    BindCardPriceListener(BindCardImplActivity bindCardImplActivity) {
        this.activity = bindCardImplActivity;
    }

    @Override // com.baidu.wallet.base.controllers.PayController.PayPriceListener
    public void onPayPriceChanged(PayRequest.PayPrice payPrice) {
        String x = this.activity.mBindCardController.getPriceTip();
        // A null or empty tip becomes an empty string, which clears any earlier tip instead of
        // leaving it shown.
        this.activity.mPriceTipView.setText(TextUtils.isEmpty(x) ? "" : x);
        this.activity.mBindCardController.refreshPayPrice();
    }
}
