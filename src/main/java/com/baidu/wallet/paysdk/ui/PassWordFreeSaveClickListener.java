/*
 * Save button on the password-free screen: asks for the payment password under the
 * "from_passfree_save" source and hands the result to PassWordFreePwdListener, which sends the
 * setting.
 */
package com.baidu.wallet.paysdk.ui;

import android.view.View;

import com.baidu.wallet.base.controllers.PasswordController;

public class PassWordFreeSaveClickListener implements View.OnClickListener {
    final PassWordFreeActivity activity;

    PassWordFreeSaveClickListener(PassWordFreeActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        PasswordController.getPassWordInstance().checkPwd(this.activity.context, "from_passfree_save", new PassWordFreePwdListener(this));
    }
}
