/*
 * On a click, clears the CVV2 input and puts focus back on it.
 */
package com.baidu.wallet.paysdk.ui;

import android.view.View;

public class ClearCvv2ClickListener implements View.OnClickListener {
    final BindCardImplActivity activity;

    ClearCvv2ClickListener(BindCardImplActivity bindCardImplActivity) {
        this.activity = bindCardImplActivity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        this.activity.mCardInfoView.getCvv2InputView().setText("");
        // Any text watchers on the field run during the setText call above, before focus moves.
        this.activity.mCardInfoView.getCvv2InputView().requestFocus();
    }
}
