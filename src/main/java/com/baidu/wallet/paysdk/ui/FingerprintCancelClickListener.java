/*
 * Handles the cancel button of dialog 50 on the fingerprint switch screen by dismissing that
 * dialog and nothing more, leaving the activity in place.
 */
package com.baidu.wallet.paysdk.ui;

import android.view.View;

import com.baidu.wallet.core.utils.GlobalUtils;

public class FingerprintCancelClickListener implements View.OnClickListener {
    final FingerprintSwitchActivity activity;

    FingerprintCancelClickListener(FingerprintSwitchActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        GlobalUtils.safeDismissDialog(this.activity, 50);
    }
}
