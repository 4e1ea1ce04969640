/*
 * Passes every check change of a compound button on to the bind-card activity's input-change
 * handler.
 */
package com.baidu.wallet.paysdk.ui;

import android.widget.CompoundButton;

public class BindCardCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    final BindCardImplActivity activity;

    BindCardCheckedChangeListener(BindCardImplActivity bindCardImplActivity) {
        this.activity = bindCardImplActivity;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // The checked value is not passed on, so onInputChanged has to work out the form state
        // itself.
        this.activity.onInputChanged();
    }
}
