package com.baidu.wallet.paysdk.ui;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

import com.baidu.android.pay.SafePay;
import com.baidu.wallet.base.controllers.PasswordController;
import com.baidu.wallet.base.widget.SafeKeyBoardEditText;
import com.baidu.wallet.core.beans.IBeanResponseCallback;
import com.baidu.wallet.core.utils.GlobalUtils;
import com.baidu.wallet.paysdk.beans.PayBeanFactory;
import com.baidu.wallet.paysdk.beans.ResultResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * Setting the payment password (first time, after forgetting it (once the SMS code is checked), or changing it):
 * six digits, then the same six again; the two views swap with a fade. The password is then set at the wallet
 * server and the job's listener gets its sign.
 */
public class PwdSetAndConfirmActivity extends WalletBaseActivity implements IBeanResponseCallback {
    static final int PWD_LENGTH = 6;
    static final long SWITCH_MILLIS = 200;
    private static final int REQUEST_SMS = 7;

    View setPwdLayout;
    View confirmPwdLayout;
    View keyboardParentView;
    SafeKeyBoardEditText setPwdEditText;
    SafeKeyBoardEditText confirmPwdEditText;
    View keyboardScrollView;
    private TextView tipView;
    private boolean done;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout("wallet_pwd_set");
        setPwdLayout = view("wallet_pwd_set_layout");
        confirmPwdLayout = view("wallet_pwd_confirm_layout");
        keyboardParentView = view("wallet_pwd_keyboard_parent");
        keyboardScrollView = view("wallet_pwd_scroll");
        setPwdEditText = (SafeKeyBoardEditText) view("wallet_pwd_set_edit");
        confirmPwdEditText = (SafeKeyBoardEditText) view("wallet_pwd_confirm_edit");
        tipView = (TextView) view("wallet_pwd_set_tip");
        setPwdEditText.setNumberPassword();
        confirmPwdEditText.setNumberPassword();
        setPwdEditText.initSafeKeyBoardParams(keyboardParentView, keyboardScrollView, setPwdLayout, true);
        String mode = getIntent().getStringExtra(PasswordController.EXTRA_MODE);
        ((TextView) view("wallet_pwd_set_title")).setText(PasswordController.MODE_RESET.equals(mode) ? "Reset the payment password"
                : PasswordController.MODE_EDIT.equals(mode) ? "New payment password" : "Set a payment password");
        view("wallet_pwd_set_next").setOnClickListener(v -> {
            if (setPwdEditText.getText().length() == PWD_LENGTH) {
                switchView(setPwdLayout, confirmPwdLayout);
            } else {
                tipView.setText("The password has 6 digits");
            }
        });
        view("wallet_pwd_confirm_submit").setOnClickListener(v -> confirm());
        TextView freePay = (TextView) view("wallet_pwd_freepay_agreement");
        SpannableString text = new SpannableString("Password-free pay agreement");
        text.setSpan(new PwdSetConfirmFreePayLinkSpan(this), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        freePay.setText(text);
        freePay.setMovementMethod(LinkMovementMethod.getInstance());
        if (PasswordController.MODE_RESET.equals(mode) && savedInstanceState == null) {
            SmsActivity.ask(this, SmsActivity.TYPE_RESET_PWD, "", REQUEST_SMS);
        }
    }

    /** A reset goes on once the code sent to the account's phone was checked; else it is left. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SMS && resultCode != RESULT_OK) {
            onBackPressed();
        }
    }

    /** Fades current out, then next in (its keyboard set up once it is in). */
    void switchView(View current, View next) {
        Animation out = new AlphaAnimation(1f, 0f);
        out.setDuration(SWITCH_MILLIS);
        Animation in = new AlphaAnimation(0f, 1f);
        in.setDuration(SWITCH_MILLIS);
        out.setAnimationListener(new ViewSwitchAnimationListener(this, current, View.GONE, in, next, View.VISIBLE));
        current.startAnimation(out);
    }

    private void confirm() {
        String pwd = setPwdEditText.getText().toString();
        if (!pwd.equals(confirmPwdEditText.getText().toString())) {
            tipView.setText("The two passwords differ, set it again");
            setPwdEditText.setText("");
            confirmPwdEditText.setText("");
            switchView(confirmPwdLayout, setPwdLayout);
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("pwd", SafePay.getInstance().encryptProxy(pwd));
        ((PayBeanFactory.SimpleBean) PayBeanFactory.getInstance().getBean(this, PayBeanFactory.BEAN_ID_PWD_SET, "PwdSet"))
                .setParams(params).setResponseCallbackAnd(this).execBean();
        GlobalUtils.safeShowDialog(this, DIALOG_LOADING, "");
    }

    @Override
    public void onBeanExecSuccess(int beanId, final Object response, String message) {
        runOnUiThread(() -> {
            GlobalUtils.safeDismissDialog(this, DIALOG_LOADING);
            ResultResponse result = (ResultResponse) response;
            if (result != null && result.isPassed()) {
                done = true;
                com.baidu.wallet.fido.fingerprint.FidoAndroid.getInstance().setHasPwd(true);
                PasswordController.getPassWordInstance().onPwdSet(result.desc);
                finish();
            }
        });
    }

    @Override
    public void onBeanExecFailure(int beanId, int errCode, final String errMsg) {
        runOnUiThread(() -> {
            GlobalUtils.safeDismissDialog(this, DIALOG_LOADING);
            tipView.setText(errMsg);
        });
    }

    @Override
    public void onBackPressed() {
        if (!done) {
            PasswordController.getPassWordInstance().onCancel(getIntent().getStringExtra(PasswordController.EXTRA_MODE));
        }
        super.onBackPressed();
    }
}
