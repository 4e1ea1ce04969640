/*
 * Receives the password check result for the privacy protection screen: success moves to setting a
 * password, and a failure is ignored, leaving the screen as it was.
 */
package com.baidu.wallet.paysdk.ui;

import com.baidu.wallet.base.controllers.PasswordController;

public class PrivacyProtectionPwdListener implements PasswordController.IPwdListener {
    final PrivacyProtectionActivity activity;

    PrivacyProtectionPwdListener(PrivacyProtectionActivity activity) {
        this.activity = activity;
    }

    @Override // com.baidu.wallet.base.controllers.PasswordController.IPwdListener
    public void onSucceed(String pwd) {
        this.activity.gotoSetPassword();
    }

    @Override // com.baidu.wallet.base.controllers.PasswordController.IPwdListener
    public void onFail(int errCode, String errorMsg) {
    }
}
