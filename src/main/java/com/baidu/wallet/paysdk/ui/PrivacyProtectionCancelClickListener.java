/*
 * Cancel button of dialog 25 on the privacy protection screen: dismisses that dialog only, unlike
 * the set-password button that also starts the password flow.
 */
package com.baidu.wallet.paysdk.ui;

import android.view.View;

import com.baidu.wallet.core.utils.GlobalUtils;

public class PrivacyProtectionCancelClickListener implements View.OnClickListener {
    final PrivacyProtectionActivity activity;

    PrivacyProtectionCancelClickListener(PrivacyProtectionActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        GlobalUtils.safeDismissDialog(this.activity, 25);
    }
}
