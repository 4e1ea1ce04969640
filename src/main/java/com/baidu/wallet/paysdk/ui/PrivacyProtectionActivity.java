package com.baidu.wallet.paysdk.ui;

import android.os.Bundle;
import android.view.View;

import com.baidu.wallet.base.controllers.PasswordController;
import com.baidu.wallet.base.widget.PromptDialog;
import com.baidu.wallet.core.beans.IBeanResponseCallback;
import com.baidu.wallet.core.utils.GlobalUtils;
import com.baidu.wallet.core.utils.PassUtil;
import com.baidu.wallet.fido.fingerprint.FidoAndroid;
import com.baidu.wallet.paysdk.PrivacyProtectionCheck;
import com.baidu.wallet.paysdk.beans.PayBeanFactory;
import com.baidu.wallet.paysdk.beans.UserInfoBean;

/**
 * Privacy protection: keeps the transaction record behind the payment password. Changing it asks for the password
 * (or, without one, to set it first: dialog 25). Shown once the login is renewed and the user info says whether
 * there is a password.
 */
public class PrivacyProtectionActivity extends WalletBaseActivity implements PasswordController.IPwdListener {
    private View toggle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout("wallet_privacy");
        toggle = view("wallet_privacy_toggle");
        toggle.setEnabled(false);
        toggle.setOnClickListener(v -> {
            if (FidoAndroid.getInstance().hasPwd()) {
                PasswordController.getPassWordInstance().checkPwd(this, "from_privacy", new PrivacyProtectionPwdListener(this));
            } else {
                GlobalUtils.safeShowDialog(this, 25, "");
            }
        });
        PassUtil.passNormalize(this, new PrivacyProtectionNormalize(this));
    }

    /** Logged in: whether the user has a payment password is asked before the toggle is offered. */
    void onNormalizeSuccess() {
        PayBeanFactory.getInstance().getBean(this, PayBeanFactory.BEAN_ID_USER_INFO, "PrivacyProtection").setResponseCallbackOf(new IBeanResponseCallback() {
            @Override
            public void onBeanExecSuccess(int beanId, final Object response, String message) {
                runOnUiThread(() -> {
                    FidoAndroid.getInstance().setHasPwd(((UserInfoBean.UserInfoResponse) response).hasPwd());
                    toggle.setEnabled(true);
                    toggle.setSelected(isProtected());
                });
            }

            @Override
            public void onBeanExecFailure(int beanId, int errCode, final String errMsg) {
                runOnUiThread(() -> GlobalUtils.toast(PrivacyProtectionActivity.this, errMsg));
            }
        });
    }

    private boolean isProtected() {
        return (PrivacyProtectionCheck.getInstance().getProtectedModes(this) & PrivacyProtectionCheck.MODE_TRANS_RECORD) != 0;
    }

    /** The password was given: the protection is switched. */
    void gotoSetPassword() {
        long modes = PrivacyProtectionCheck.getInstance().getProtectedModes(this) ^ PrivacyProtectionCheck.MODE_TRANS_RECORD;
        PrivacyProtectionCheck.getInstance().setProtectedModes(this, modes);
        toggle.setSelected(isProtected());
    }

    /** A payment password was set (dialog 25): the protection is switched with it. */
    @Override
    public void onSucceed(String pwdSign) {
        gotoSetPassword();
    }

    @Override
    public void onFail(int errCode, String errMsg) {
    }

    @Override
    protected void onBindDialog(int id, PromptDialog dialog) {
        if (id == 25) {
            dialog.setMessage("Privacy protection needs a payment password");
            dialog.setPositiveBtn("Set it", new PrivacyProtectionSetPwdClickListener(this));
            dialog.setNegativeBtn("Not now", new PrivacyProtectionCancelClickListener(this));
        }
    }
}
