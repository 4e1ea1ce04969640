/*
 * After a login check succeeds, stores the returned pass_bduss value as the account's credential
 * and tells the wallet singleton the login changed.
 */
package com.baidu.wallet.paysdk.ui;

import android.text.TextUtils;

import com.baidu.wallet.api.BaiduWallet;
import com.baidu.wallet.api.ILoginValidateListener;
import com.baidu.wallet.base.datamodel.AccountManager;

import java.util.Map;

public class LightappBdussLoginListener implements ILoginValidateListener {
    final LightappBrowseActivity activity;

    LightappBdussLoginListener(LightappBrowseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onValidateSuccess(Map userData) {
        // Null data, a missing key or an empty value all skip both steps, so no change is
        // reported.
        if (userData != null && userData.containsKey("pass_bduss") && !TextUtils.isEmpty((CharSequence) userData.get("pass_bduss"))) {
            AccountManager.getInstance(this.activity).saveBdussOrToken(0, (String) userData.get("pass_bduss"));
            BaiduWallet.getInstance().onLoginChange(this.activity, userData);
        }
    }
}
