package com.baidu.wallet.paysdk.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

/**
 * The choice of a coupon for the order; "confirm" goes on to the order confirmation.
 */
public class DiscountListActivity extends DiscountBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout("wallet_discount_list");
        showDiscounts((LinearLayout) view("ebpay_scrollview_root_child"));
        view("ebpay_selectpay_scrollview").getViewTreeObserver().addOnGlobalLayoutListener(new DiscountLayoutListener(this));
        view("wallet_discount_confirm").setOnClickListener(v -> {
            startActivity(new Intent(this, ConfirmPayOrderActivity.class));
            setResult(Activity.RESULT_OK);
            finish();
        });
    }
}
