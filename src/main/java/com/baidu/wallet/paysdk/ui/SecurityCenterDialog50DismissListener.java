/*
 * Click handler that only closes the security center's dialog id 50.
 * SecurityCenterModeThreeClickListener closes the same dialog id before running its pending
 * action.
 */
package com.baidu.wallet.paysdk.ui;

import android.view.View;

import com.baidu.wallet.core.utils.GlobalUtils;

public class SecurityCenterDialog50DismissListener implements View.OnClickListener{
    final SecurityCenterActivity activity;

    SecurityCenterDialog50DismissListener(SecurityCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        GlobalUtils.safeDismissDialog(activity, 50);
    }
}
