package com.baidu.wallet.paysdk.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.wallet.WalletEntry;
import com.baidu.wallet.api.BaiduWallet;
import com.baidu.wallet.base.datamodel.AccountManager;
import com.baidu.wallet.base.widget.PromptDialog;
import com.baidu.wallet.core.utils.GlobalUtils;
import com.baidu.wallet.core.utils.PassUtil;
import com.baidu.wallet.paysdk.api.BaiduPay;

import java.util.HashMap;
import java.util.Map;

/**
 * The wallet's home, its security center: password settings (pending action 1), password-free pay (2, after a
 * word in dialog 49), the phone security app (3, dialog 50, downloaded by the host app), fingerprint pay, privacy
 * protection and the real-name check (dialog 3). Each needs the login; an action waits for a renewed login when
 * the account has none.
 */
public class SecurityCenterActivity extends WalletBaseActivity {
    int pendingAction;
    private TextView statusView;
    private TextView rnStatusView;
    private boolean authPassed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout("wallet_security_center");
        statusView = (TextView) view("wallet_sc_status");
        rnStatusView = (TextView) view("wallet_sc_rn_status");
        view("wallet_sc_password").setOnClickListener(v -> BaiduWallet.getInstance().login(new SecurityCenterModeOneLoginListener(this)));
        view("wallet_sc_pass_free").setOnClickListener(v -> GlobalUtils.safeShowDialog(this, 49, ""));
        view("wallet_sc_security_app").setOnClickListener(v -> GlobalUtils.safeShowDialog(this, 50, ""));
        view("wallet_sc_fingerprint").setOnClickListener(v -> BaiduWallet.getInstance().login(new SecurityCenterFingerprintLoginListener(this)));
        view("wallet_sc_privacy").setOnClickListener(v -> BaiduWallet.getInstance().login(new SecurityCenterPrivacyLoginListener(this)));
        view("wallet_sc_rn_auth").setOnClickListener(v -> GlobalUtils.safeShowDialog(this, 3, ""));
        view("wallet_sc_rn_refresh").setOnClickListener(v -> BaiduPay.getInstance().doRNAuth(this, rnParams(), new SecurityCenterRnAuthListener(this)));
        view("wallet_sc_relogin").setOnClickListener(v -> PassUtil.passNormalize(this, new SecurityCenterNormalizeListener(this)));
        refreshRnAuthStatus();
        if (getIntent().hasExtra("true_name")) {
            ((EditText) view("wallet_sc_true_name")).setText(getIntent().getStringExtra("true_name"));
            ((EditText) view("wallet_sc_id_card")).setText(getIntent().getStringExtra("id_card"));
            BaiduPay.getInstance().doRNAuth(this, rnParams(), new SecurityCenterRnAuthResultListener(this));
        }
        BaiduWallet.getInstance().login(new SecurityCenterLoginListener(this));
        if (WalletEntry.PAGE_TRANS_RECORD.equals(getIntent().getStringExtra(WalletEntry.EXTRA_PAGE))) {
            statusView.setText("Transaction record");
        }
    }

    private Map<String, String> rnParams() {
        Map<String, String> params = new HashMap<>();
        params.put("true_name", ((EditText) view("wallet_sc_true_name")).getText().toString());
        params.put("id_card", ((EditText) view("wallet_sc_id_card")).getText().toString());
        return params;
    }

    /** The user is known (logged in, or real-name checked): the center is open. */
    void onAuthPassed() {
        runOnUiThread(() -> {
            authPassed = true;
            statusView.setText("Logged in");
        });
    }

    boolean isAuthPassed() {
        return authPassed;
    }

    void doPendingAction() {
        if (TextUtils.isEmpty(AccountManager.getInstance(this).getBdussOrToken())) {
            PassUtil.passNormalize(this, new SecurityCenterNormalizeCallback(this));
            return;
        }
        int action = pendingAction;
        pendingAction = 0;
        if (action == 1) {
            startActivity(new Intent(this, PwdManagerActivity.class));
        } else if (action == 2) {
            startActivity(new Intent(this, PassWordFreeActivity.class));
        } else if (action == 3) {
            new SecurityCenterDownloadThread(this, new Class[] {String.class, String.class},
                    new Object[] {"phone_security", "https://wallet.example/download/security.apk"}).start();
        }
    }

    /** Dialog 3 confirmed: the real-name check with the name and number given. */
    void onDialogConfirm() {
        BaiduPay.getInstance().doRNAuth(this, rnParams(), new SecurityCenterRnAuthCallback(this));
    }

    void refreshRnAuthStatus() {
        runOnUiThread(() -> rnStatusView.setText(BaiduPay.getInstance().isRNAuthPassed(this)
                ? "Real name checked" : "Real name not checked"));
    }

    @Override
    protected void onBindDialog(int id, PromptDialog dialog) {
        if (id == 3) {
            dialog.setMessage("Check your real name with the name and ID number given?");
            dialog.setPositiveBtn("Check", new SecurityCenterDismissAndRefreshListener(this));
            dialog.setNegativeBtn("Cancel", new SecurityCenterDismissClickListener(this));
        } else if (id == 49) {
            dialog.setMessage("Password-free pay lets small payments go without the password.");
            dialog.setPositiveBtn("Set it up", new SecurityCenterModeTwoClickListener(this));
            dialog.setNegativeBtn("Cancel", new SecurityCenterDialogDismissListener(this));
        } else if (id == 50) {
            dialog.setMessage("Download the phone security app?");
            dialog.setPositiveBtn("Download", new SecurityCenterModeThreeClickListener(this));
            dialog.setNegativeBtn("Cancel", new SecurityCenterDialog50DismissListener(this));
        }
    }
}
