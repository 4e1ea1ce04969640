package com.baidu.wallet.paysdk.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.baidu.wallet.base.controllers.PayController;
import com.baidu.wallet.paysdk.datamodel.PayRequest;

/**
 * Shows the order with the discount chosen (total, discount, amount to pay) for the user to confirm.
 */
public class ConfirmPayOrderActivity extends WalletBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout("wallet_confirm_order");
        PayRequest request = PayController.getPayRequest();
        if (request != null) {
            ((TextView) view("wallet_confirm_total")).setText(PayRequest.PayPrice.yuan(request.price.total));
            ((TextView) view("wallet_confirm_discount")).setText(PayRequest.PayPrice.yuan(request.price.discount));
            ((TextView) view("wallet_confirm_amount")).setText(PayRequest.PayPrice.yuan(request.price.getPayAmount()));
        }
        view("wallet_confirm_submit").setOnClickListener(new ConfirmPayClickListener(this));
    }
}
