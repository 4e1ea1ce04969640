/*
 * Set-password button: closes dialog 25, then asks the password controller to start setting a
 * password, passing the privacy protection activity both as context and as second argument.
 */
package com.baidu.wallet.paysdk.ui;

import android.view.View;

import com.baidu.wallet.base.controllers.PasswordController;
import com.baidu.wallet.core.utils.GlobalUtils;

public class PrivacyProtectionSetPwdClickListener implements View.OnClickListener {
    final PrivacyProtectionActivity activity;

    PrivacyProtectionSetPwdClickListener(PrivacyProtectionActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        GlobalUtils.safeDismissDialog(this.activity, 25);
        PasswordController.getPassWordInstance().setPasswdByUser(this.activity, this.activity);
    }
}
