/*
 * Handles a tap on a discount item. A disabled item shows its tip as a toast; an enabled one is
 * logged and passed on to recalculate the pay amount.
 */
package com.baidu.wallet.paysdk.ui;

import android.view.View;

import com.baidu.wallet.base.stastics.PayStatisticsUtil;
import com.baidu.wallet.core.utils.GlobalUtils;

public class DiscountClickListener implements View.OnClickListener {
    final DiscountBaseActivity activity;

    DiscountClickListener(DiscountBaseActivity discountBaseActivity) {
        this.activity = discountBaseActivity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // Each clickable discount view must carry a DiscountViewTag as its tag; any other tag type
        // makes this cast throw.
        DiscountBaseActivity.DiscountViewTag discountViewTag = (DiscountBaseActivity.DiscountViewTag) view.getTag();
        if (!discountViewTag.isEnable) {
            GlobalUtils.toast(this.activity.mContext, discountViewTag.disbaleTips);
        } else {
            // The statistic gets the opposite of the tag's current selection before
            // doCalcPayAmount handles the tap.
            PayStatisticsUtil.onEvent(this.activity.mContext, "clickCoupon", "", DiscountBaseActivity.couponTapStatValues(this.activity, !discountViewTag.isSelected));
            this.activity.doCalcPayAmount(discountViewTag);
        }
    }
}
