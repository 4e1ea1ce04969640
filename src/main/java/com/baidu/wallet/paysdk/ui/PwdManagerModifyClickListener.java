/*
 * Click handler for the modify-password entry. It first logs modifyPwdLayoutClick, then starts the
 * edit-password flow with a PwdManagerEditPwdListener, which reads the activity back through this
 * listener's activity field.
 */
package com.baidu.wallet.paysdk.ui;

import android.view.View;

import com.baidu.wallet.base.controllers.PasswordController;
import com.baidu.wallet.base.stastics.PayStatisticsUtil;

public class PwdManagerModifyClickListener implements View.OnClickListener{
    final PwdManagerActivity activity;

    PwdManagerModifyClickListener(PwdManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        PayStatisticsUtil.onEvent(activity.mContext, "modifyPwdLayoutClick", "", "modifyPwd");
        PasswordController.getPassWordInstance().editPwd(activity.mContext, new PwdManagerEditPwdListener(this));
    }
}
