/*
 * Result callback for the modify-password flow started by PwdManagerModifyClickListener. Success
 * only logs the modifyPwdSuc statistics event through the owner's activity context, and failure
 * does nothing.
 */
package com.baidu.wallet.paysdk.ui;

import com.baidu.wallet.base.controllers.PasswordController;
import com.baidu.wallet.base.stastics.PayStatisticsUtil;

public class PwdManagerEditPwdListener implements PasswordController.IPwdListener{
    final PwdManagerModifyClickListener owner;

    PwdManagerEditPwdListener(PwdManagerModifyClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onFail(int errCode, String errMsg) {
    }

    @Override
    public void onSucceed(String pwdSign) {
        PayStatisticsUtil.onEvent(owner.activity.mContext, "modifyPwdSuc", "", "editPwd");
    }
}
