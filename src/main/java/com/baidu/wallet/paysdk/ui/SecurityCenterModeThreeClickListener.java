/*
 * Click handler that closes dialog id 50, stores 3 in the activity's pendingAction and then calls
 * doPendingAction, following the same pattern as the mode one and mode two handlers.
 */
package com.baidu.wallet.paysdk.ui;

import android.view.View;

import com.baidu.wallet.core.utils.GlobalUtils;

public class SecurityCenterModeThreeClickListener implements View.OnClickListener{
    final SecurityCenterActivity activity;

    SecurityCenterModeThreeClickListener(SecurityCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        GlobalUtils.safeDismissDialog(activity, 50);
        activity.pendingAction = 3;
        activity.doPendingAction();
    }
}
