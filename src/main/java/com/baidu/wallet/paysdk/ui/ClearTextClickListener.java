/*
 * On a click, clears the text field captured at construction and focuses it.
 */
package com.baidu.wallet.paysdk.ui;

import android.view.View;
import android.widget.TextView;

public class ClearTextClickListener implements View.OnClickListener {
    final BindCardImplActivity activity;
    final TextView view;

    ClearTextClickListener(BindCardImplActivity bindCardImplActivity, TextView textView) {
        this.activity = bindCardImplActivity;
        this.view = textView;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // This uses the captured field, not the clicked view; the onClick parameter shadows the
        // field's name.
        this.view.setText("");
        this.view.requestFocus();
    }
}
