/*
 * Back button on the password-free settings screen: hides the soft keyboard first, then runs the
 * activity's back handling.
 */
package com.baidu.wallet.paysdk.ui;

import android.view.View;

import com.baidu.wallet.core.utils.GlobalUtils;

public class PassWordFreeBackClickListener implements View.OnClickListener {
    final PassWordFreeActivity activity;

    PassWordFreeBackClickListener(PassWordFreeActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        GlobalUtils.hideKeyboard(this.activity.getActivity());
        this.activity.onBackPressed();
    }
}
