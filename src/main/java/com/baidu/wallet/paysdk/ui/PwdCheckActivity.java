package com.baidu.wallet.paysdk.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.baidu.android.pay.SafePay;
import com.baidu.wallet.WalletEntry;
import com.baidu.wallet.base.controllers.PasswordController;
import com.baidu.wallet.base.widget.PromptDialog;
import com.baidu.wallet.base.widget.SafeKeyBoardEditText;
import com.baidu.wallet.core.beans.IBeanResponseCallback;
import com.baidu.wallet.core.utils.GlobalUtils;
import com.baidu.wallet.core.utils.PassUtil;
import com.baidu.wallet.paysdk.PrivacyProtectionCheck;
import com.baidu.wallet.paysdk.beans.PayBeanFactory;
import com.baidu.wallet.paysdk.beans.ResultResponse;
import com.baidu.wallet.paysdk.datamodel.PwdRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * The payment password check: the password is checked at the wallet server, the login is renewed, and the job
 * that asked goes on (the host's check, a setting, a change, a page behind privacy protection). After
 * MAX_WRONG wrong passwords the user is offered the help line (dialog 17). A user without a password sets one here.
 */
public class PwdCheckActivity extends WalletBaseActivity implements IBeanResponseCallback {
    static final int MAX_WRONG = 3;

    PwdRequest mPwdRequest;
    boolean pwdSetSuccess;
    private SafeKeyBoardEditText pwdEdit;
    private TextView errorView;
    private String from;
    private String checkedPwd;
    private int wrong;
    private boolean passed;
    private boolean cancelled;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout("wallet_pwd_check");
        from = getIntent().getStringExtra(PasswordController.EXTRA_FROM);
        if (from == null) {
            from = "privacy";
        }
        mPwdRequest = new PwdRequest(from);
        pwdEdit = (SafeKeyBoardEditText) view("wallet_pwd_check_edit");
        pwdEdit.setNumberPassword();
        errorView = (TextView) view("wallet_pwd_check_error");
        view("wallet_pwd_check_submit").setOnClickListener(v -> check());
        view("wallet_pwd_check_set").setOnClickListener(v ->
                PasswordController.getPassWordInstance().setPasswdByUser(this, new PwdCheckSetPwdListener(this)));
    }

    private void check() {
        checkedPwd = SafePay.getInstance().encryptProxy(pwdEdit.getText().toString());
        Map<String, String> params = new HashMap<>();
        params.put("pwd", checkedPwd);
        ((PayBeanFactory.SimpleBean) PayBeanFactory.getInstance().getBean(this, PayBeanFactory.BEAN_ID_PWD_CHECK, "PwdCheck"))
                .setParams(params).setResponseCallbackAnd(this).execBean();
    }

    @Override
    public void onBeanExecSuccess(int beanId, final Object response, final String message) {
        runOnUiThread(() -> {
            ResultResponse result = (ResultResponse) response;
            if (result != null && result.isPassed()) {
                PassUtil.passNormalize(this, new PwdCheckNormalize(this));
            } else {
                showError(result == null ? message : result.desc);
            }
        });
    }

    @Override
    public void onBeanExecFailure(int beanId, int errCode, final String errMsg) {
        runOnUiThread(() -> showError(errMsg));
    }

    private void showError(String msg) {
        wrong++;
        errorView.setText(msg);
        errorView.setVisibility(View.VISIBLE);
        pwdEdit.setText("");
        if (wrong >= MAX_WRONG) {
            GlobalUtils.safeShowDialog(this, 17, "");
        }
    }

    void hideErrorMsg() {
        errorView.setText("");
        errorView.setVisibility(View.GONE);
    }

    /** Right password and renewed login: the job goes on and this screen closes. */
    void onCheckPassed() {
        passed = true;
        long mode = getIntent().getLongExtra(PrivacyProtectionCheck.EXTRA_MODE, 0);
        if (mode != 0) {
            WalletEntry.getInstance().startWallet(this, mode == PrivacyProtectionCheck.MODE_TRANS_RECORD ? WalletEntry.PAGE_TRANS_RECORD : "");
        } else {
            PasswordController.getPassWordInstance().onPwdChecked(this, from, checkedPwd);
        }
        errorView.post(new PwdCheckFinishRunnable(this));
    }

    @Override
    protected void onBindDialog(int id, PromptDialog dialog) {
        if (id == 17) {
            dialog.setMessage("Wrong password " + MAX_WRONG + " times. Forgot it? Call the help line.");
            dialog.setPositiveBtn("Call", new PwdCheckCallClickListener(this));
            dialog.setNegativeBtn("Cancel", new PwdCheckCancelClickListener(this));
        }
    }

    /** Back before the password passed: the job that asked is told here, since a host's back may not call finish. */
    @Override
    public void onBackPressed() {
        cancel();
        super.onBackPressed();
    }

    /** Closed before the password passed (back, or the login refused): the job that asked is told. */
    @Override
    public void finish() {
        cancel();
        super.finish();
    }

    /** Tells the job that asked that the check ended unpassed, once. */
    private void cancel() {
        if (!passed && !cancelled) {
            cancelled = true;
            PasswordController.getPassWordInstance().onCancel(from);
        }
    }
}
