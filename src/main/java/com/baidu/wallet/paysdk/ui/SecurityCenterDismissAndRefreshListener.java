/*
 * Click handler that closes security center dialog id 3 and then calls onDialogConfirm, so the
 * confirm step runs after the dismiss call.
 */
package com.baidu.wallet.paysdk.ui;

import android.view.View;

import com.baidu.wallet.core.utils.GlobalUtils;

public class SecurityCenterDismissAndRefreshListener implements View.OnClickListener{
    final SecurityCenterActivity activity;

    SecurityCenterDismissAndRefreshListener(SecurityCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        GlobalUtils.safeDismissDialog(activity, 3);
        activity.onDialogConfirm();
    }
}
