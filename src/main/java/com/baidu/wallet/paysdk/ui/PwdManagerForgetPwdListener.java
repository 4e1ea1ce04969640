/*
 * Result callback for the forgot-password flow, reaching the password manager activity through the
 * click listener that created it.
 */
package com.baidu.wallet.paysdk.ui;

import com.baidu.wallet.base.controllers.PasswordController;
import com.baidu.wallet.base.stastics.PayStatisticsUtil;
import com.baidu.wallet.core.utils.GlobalUtils;
import com.baidu.wallet.core.utils.ResUtils;

public class PwdManagerForgetPwdListener implements PasswordController.IPwdListener{
    final PwdManagerForgetClickListener owner;

    PwdManagerForgetPwdListener(PwdManagerForgetClickListener activity) {
        this.owner = activity;
    }

    @Override
    public void onFail(int errCode, String errMsg) {
    }

    @Override
    public void onSucceed(String pwdSign) {
        // On success it sets needRefresh before clearing the tasks above the manager screen, then
        // shows the success toast and logs reGetPwdSuc. A failure leaves needRefresh untouched.
        owner.activity.needRefresh = true;
        PwdManagerActivity.clearTasksTopOf(owner.activity);
        GlobalUtils.toast(
                owner.activity,
                ResUtils.getString(owner.activity.mContext,
                        "ebpay_pwd_forget_success"));
        PayStatisticsUtil.onEvent(owner.activity.mContext,
                "reGetPwdSuc",
                "",
                "reGetPwd");
    }
}
