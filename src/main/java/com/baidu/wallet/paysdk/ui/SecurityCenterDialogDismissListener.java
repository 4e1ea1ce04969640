/*
 * Click handler that only closes the security center's dialog id 49.
 * SecurityCenterModeTwoClickListener closes the same dialog before running its action.
 */
package com.baidu.wallet.paysdk.ui;

import android.view.View;

import com.baidu.wallet.core.utils.GlobalUtils;

public class SecurityCenterDialogDismissListener implements View.OnClickListener{
    final SecurityCenterActivity activity;

    SecurityCenterDialogDismissListener(SecurityCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        GlobalUtils.safeDismissDialog(activity, 49);
    }
}
