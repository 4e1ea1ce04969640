/*
 * Click handler that starts the forgot-password flow from the password manager screen. It hands
 * over a new PwdManagerForgetPwdListener, which reaches the activity back through this listener.
 */
package com.baidu.wallet.paysdk.ui;

import android.view.View;

import com.baidu.wallet.base.controllers.PasswordController;

public class PwdManagerForgetClickListener implements View.OnClickListener{
    final PwdManagerActivity activity;

    PwdManagerForgetClickListener(PwdManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        PasswordController.getPassWordInstance().fogetPasswd(activity.mContext, new PwdManagerForgetPwdListener(this));
    }
}
