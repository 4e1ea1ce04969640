package com.baidu.wallet.paysdk.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.wallet.base.controllers.PayController;
import com.baidu.wallet.paysdk.datamodel.PayOrderResponse;
import com.baidu.wallet.paysdk.datamodel.PayRequest;

/**
 * A list of the order's coupons, one row each (tagged with its DiscountViewTag); a tap picks an enabled coupon (or
 * drops the one picked) and the amount to pay follows.
 */
public abstract class DiscountBaseActivity extends WalletBaseActivity {
    Context mContext;
    LinearLayout discountRows;

    public static class DiscountViewTag {
        boolean isEnable;
        String disbaleTips;
        boolean isSelected;
        String couponId;
        long amount;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
    }

    /** Fills container with the coupon rows. */
    void showDiscounts(LinearLayout container) {
        discountRows = container;
        container.removeAllViews();
        PayRequest request = PayController.getPayRequest();
        if (request == null || request.order == null || request.order.coupons == null) {
            return;
        }
        DiscountClickListener listener = new DiscountClickListener(this);
        for (PayOrderResponse.Coupon coupon : request.order.coupons) {
            DiscountViewTag tag = new DiscountViewTag();
            tag.isEnable = "1".equals(coupon.enable);
            tag.disbaleTips = coupon.disable_tips;
            tag.couponId = coupon.coupon_id;
            tag.amount = Long.parseLong(coupon.amount);
            tag.isSelected = coupon.coupon_id.equals(request.mktSolution);
            TextView row = new TextView(this);
            row.setText(coupon.name + (tag.isSelected ? " ✓" : ""));
            row.setEnabled(tag.isEnable);
            row.setTag(tag);
            row.setOnClickListener(listener);
            container.addView(row);
        }
    }

    /** Picks the tapped coupon, or drops it when it was picked, and recomputes the price. */
    void doCalcPayAmount(DiscountViewTag tag) {
        PayRequest request = PayController.getPayRequest();
        if (tag.isSelected) {
            request.clearMktSolution();
        } else {
            request.mktSolution = tag.couponId;
            request.price.discount = tag.amount;
        }
        PayController.getInstance().notifyPrice(request.price);
        showDiscounts(discountRows);
    }

    /** The statistics values of a coupon tap: picked or dropped, and the order. */
    static String couponTapStatValues(DiscountBaseActivity activity, boolean select) {
        PayRequest request = PayController.getPayRequest();
        return (select ? "select" : "unselect") + "|" + (request == null || request.order == null ? "" : request.order.order_no);
    }

    View getDiscountRow(int index) {
        return discountRows.getChildAt(index);
    }
}
