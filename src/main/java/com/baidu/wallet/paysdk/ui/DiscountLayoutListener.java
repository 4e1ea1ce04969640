/*
 * Runs on every global layout of the discount list and shows exactly one of two dividers,
 * depending on whether the scroll content is taller than its scroll view.
 */
package com.baidu.wallet.paysdk.ui;

import android.view.View;
import android.view.ViewTreeObserver;

import com.baidu.wallet.core.utils.ResUtils;

public class DiscountLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final DiscountListActivity activity;

    DiscountLayoutListener(DiscountListActivity discountListActivity) {
        this.activity = discountListActivity;
    }

    @Override // android.view.ViewTreeObserver.OnGlobalLayoutListener
    public void onGlobalLayout() {
        View scrollView = this.activity.findViewById(ResUtils.id(this.activity.getActivity(), "ebpay_selectpay_scrollview"));
        View scrollContent = this.activity.findViewById(ResUtils.id(this.activity.getActivity(), "ebpay_scrollview_root_child"));
        View confirmDivider = this.activity.findViewById(ResUtils.id(this.activity.mContext, "ebpay_confirm_layout_divideline"));
        // Content taller than the viewport means the list scrolls. In that case the confirm-area
        // divider is shown and bottom_divide is hidden; for example, 1200 px of content in an 800
        // px view.
        if (scrollContent.getMeasuredHeight() > scrollView.getMeasuredHeight()) {
            confirmDivider.setVisibility(View.VISIBLE);
            this.activity.findViewById(ResUtils.id(this.activity.getActivity(), "bottom_divide")).setVisibility(View.GONE);
            return;
        }
        // When the content fits, including equal heights, bottom_divide is shown instead.
        confirmDivider.setVisibility(View.GONE);
        this.activity.findViewById(ResUtils.id(this.activity.getActivity(), "bottom_divide")).setVisibility(View.VISIBLE);
    }
}
