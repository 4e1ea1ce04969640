/*
 * Click handler that asks the password manager activity to refresh itself. It holds no other
 * state.
 */
package com.baidu.wallet.paysdk.ui;

import android.view.View;

public class PwdManagerRefreshClickListener implements View.OnClickListener{
    final PwdManagerActivity activity;

    PwdManagerRefreshClickListener(PwdManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.refresh();
    }
}
