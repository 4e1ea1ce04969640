/*
 * Back button on the light app browser: hides the soft keyboard, then runs the activity's own back
 * handling, so a tap acts like the system back key.
 */
package com.baidu.wallet.paysdk.ui;

import android.view.View;

import com.baidu.wallet.core.utils.GlobalUtils;

public class LightappBackClickListener implements View.OnClickListener {
    final LightappBrowseActivity activity;

    LightappBackClickListener(LightappBrowseActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        GlobalUtils.hideKeyboard(this.activity.getActivity());
        this.activity.onBackPressed();
    }
}
