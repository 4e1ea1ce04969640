/*
 * Click handler that closes security center dialog id 3 without confirming.
 * SecurityCenterDismissAndRefreshListener closes the same id and also calls onDialogConfirm.
 */
package com.baidu.wallet.paysdk.ui;

import android.view.View;

import com.baidu.wallet.core.utils.GlobalUtils;

public class SecurityCenterDismissClickListener implements View.OnClickListener{
    final SecurityCenterActivity activity;

    SecurityCenterDismissClickListener(SecurityCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        GlobalUtils.safeDismissDialog(activity, 3);
    }
}
