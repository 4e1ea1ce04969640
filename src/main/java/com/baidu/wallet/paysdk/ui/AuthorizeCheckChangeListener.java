/*
 * Mirrors the agreement checkbox into the authorize activity's agreeChecked flag.
 */
package com.baidu.wallet.paysdk.ui;

import android.widget.CompoundButton;

public class AuthorizeCheckChangeListener implements CompoundButton.OnCheckedChangeListener {
    final AuthorizeActivity activity;

    AuthorizeCheckChangeListener(AuthorizeActivity activity) {
        this.activity = activity;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        this.activity.agreeChecked = isChecked;
        // The flag is written first so the submit button update sees the new state.
        this.activity.updateSubmitButton();
    }
}
