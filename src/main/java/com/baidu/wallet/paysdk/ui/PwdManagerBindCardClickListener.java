/*
 * Click handler on the password manager screen that starts the bind-card flow from the activity's
 * context, passing null as the second argument.
 */
package com.baidu.wallet.paysdk.ui;

import android.view.View;

import com.baidu.wallet.paysdk.api.BaiduPay;

public class PwdManagerBindCardClickListener implements View.OnClickListener{
    final PwdManagerActivity activity;

    PwdManagerBindCardClickListener(PwdManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        BaiduPay.getInstance().doBindCard(activity.mContext, null);
    }
}
