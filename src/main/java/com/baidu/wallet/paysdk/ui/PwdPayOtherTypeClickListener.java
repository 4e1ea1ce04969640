/*
 * Click handler that moves from the password-pay screen to pay-method selection. It logs
 * selectOtherPayType tagged from_youqian_cannot_pay, closes dialog id 36, and then asks
 * PayController to open the selection screen with code 101.
 */
package com.baidu.wallet.paysdk.ui;

import android.view.View;

import com.baidu.wallet.base.controllers.PayController;
import com.baidu.wallet.base.stastics.PayStatisticsUtil;
import com.baidu.wallet.core.utils.GlobalUtils;

public class PwdPayOtherTypeClickListener implements View.OnClickListener{
    final PwdPayActivity activity;

    PwdPayOtherTypeClickListener(PwdPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        PayStatisticsUtil.onEvent(activity,"selectOtherPayType","" ,"from_youqian_cannot_pay");
        GlobalUtils.safeDismissDialog(activity, 36);
        PayController.getInstance().gotoSelectPayWay(101, activity);
    }
}
