/*
 * Click handler that closes dialog id 49, sets pendingAction to 2 and runs doPendingAction. The
 * field is written before the call that follows it.
 */
package com.baidu.wallet.paysdk.ui;

import android.view.View;

import com.baidu.wallet.core.utils.GlobalUtils;

public class SecurityCenterModeTwoClickListener implements View.OnClickListener{
    final SecurityCenterActivity activity;

    SecurityCenterModeTwoClickListener(SecurityCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        GlobalUtils.safeDismissDialog(activity, 49);
        activity.pendingAction = 2;
        activity.doPendingAction();
    }
}
