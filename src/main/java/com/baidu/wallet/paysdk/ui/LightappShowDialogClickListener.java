/*
 * Shows the light app browser's prepared dialog when its view is tapped; the dialog must exist
 * before the first click.
 */
package com.baidu.wallet.paysdk.ui;

import android.view.View;

public class LightappShowDialogClickListener implements View.OnClickListener {
    final LightappBrowseActivity activity;

    LightappShowDialogClickListener(LightappBrowseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.dialog.show();
    }
}
