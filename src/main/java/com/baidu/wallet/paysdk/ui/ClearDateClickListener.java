/*
 * On a click, clears the expiry date input and puts focus back on it.
 */
package com.baidu.wallet.paysdk.ui;

import android.view.View;

public class ClearDateClickListener implements View.OnClickListener {
    final BindCardImplActivity activity;

    ClearDateClickListener(BindCardImplActivity bindCardImplActivity) {
        this.activity = bindCardImplActivity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        this.activity.mCardInfoView.getDateInputView().setText("");
        // Any text watchers on the field run during the setText call above, before focus moves.
        this.activity.mCardInfoView.getDateInputView().requestFocus();
    }
}
