/*
 * On a click of the back control on the fingerprint screen, hides the keyboard and then goes back.
 */
package com.baidu.wallet.paysdk.ui;

import android.view.View;

import com.baidu.wallet.core.utils.GlobalUtils;

public class FingerprintBackClickListener implements View.OnClickListener {
    final FingerprintSwitchActivity activity;

    FingerprintBackClickListener(FingerprintSwitchActivity fingerprintSwitchActivity) {
        this.activity = fingerprintSwitchActivity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // The soft keyboard is hidden first, and then the activity's normal back handling runs.
        GlobalUtils.hideKeyboard(this.activity.getActivity());
        this.activity.onBackPressed();
    }
}
