/*
 * On a click, closes dialog 12 of the fingerprint switch screen.
 */
package com.baidu.wallet.paysdk.ui;

import android.view.View;

import com.baidu.wallet.core.utils.GlobalUtils;

public class DismissDialogClickListener implements View.OnClickListener {
    final FingerprintSwitchActivity activity;

    DismissDialogClickListener(FingerprintSwitchActivity fingerprintSwitchActivity) {
        this.activity = fingerprintSwitchActivity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // Id 12 is the dialog that FingerprintToggleListener shows when the switch is already on.
        GlobalUtils.safeDismissDialog(this.activity, 12);
    }
}
