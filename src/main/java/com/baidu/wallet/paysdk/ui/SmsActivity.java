package com.baidu.wallet.paysdk.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputFilter;
import android.view.View;
import android.widget.TextView;

import com.baidu.wallet.core.beans.IBeanResponseCallback;
import com.baidu.wallet.paysdk.beans.PayBeanFactory;
import com.baidu.wallet.paysdk.beans.ResultResponse;
import com.baidu.wallet.paysdk.sms.SmsController;
import com.baidu.wallet.paysdk.sms.SmsView;
import com.baidu.wallet.paysdk.sms.SmsViewFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * The SMS code screen, driven by the controller of its type (SmsViewFactory: 0 pay, 1 bind card, 2 password reset,
 * 4 phone change). The wallet server sends the code to the phone given (or the account's own, when none is given)
 * and checks the code entered; a right code ends the screen with RESULT_OK and the code in EXTRA_CODE.
 */
public class SmsActivity extends WalletBaseActivity implements SmsView, IBeanResponseCallback {
    public static final String EXTRA_TYPE = "sms_type";
    public static final String EXTRA_PHONE = "sms_phone";
    public static final String EXTRA_CODE = "sms_code";
    public static final int TYPE_PAY = 0;
    public static final int TYPE_BIND_CARD = 1;
    public static final int TYPE_RESET_PWD = 2;

    private SmsController controller;
    private TextView codeEdit;
    private TextView errorView;
    private TextView resendButton;
    private CountDownTimer countDown;
    private int countDownSeconds = SmsController.COUNT_DOWN_SECONDS;
    private boolean shown;

    /** Opens the screen for a code of type, sent to phone ("" for the account's); caller gets requestCode's result. */
    public static void ask(Activity caller, int type, String phone, int requestCode) {
        Intent intent = new Intent(caller, SmsActivity.class).putExtra(EXTRA_TYPE, type).putExtra(EXTRA_PHONE, phone);
        caller.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout("wallet_sms");
        codeEdit = (TextView) view("wallet_sms_code");
        errorView = (TextView) view("wallet_sms_error");
        resendButton = (TextView) view("wallet_sms_resend");
        controller = SmsViewFactory.create(getIntent().getIntExtra(EXTRA_TYPE, TYPE_PAY));
        controller.setSmsView(this);
        resendButton.setOnClickListener(v -> send());
        view("wallet_sms_submit").setOnClickListener(v -> request(PayBeanFactory.BEAN_ID_SMS_CHECK, codeEdit.getText().toString()));
        send();
    }

    private void send() {
        resendButton.setEnabled(false);
        request(PayBeanFactory.BEAN_ID_SMS_SEND, "");
    }

    private void request(int beanId, String code) {
        Map<String, String> params = new HashMap<>();
        params.put("sms_type", String.valueOf(getIntent().getIntExtra(EXTRA_TYPE, TYPE_PAY)));
        params.put("phone", getIntent().getStringExtra(EXTRA_PHONE));
        params.put(EXTRA_CODE, code);
        ((PayBeanFactory.SimpleBean) PayBeanFactory.getInstance().getBean(this, beanId, "Sms"))
                .setParams(params).setResponseCallbackAnd(this).execBean();
    }

    @Override
    public void onBeanExecSuccess(final int beanId, Object response, String message) {
        final ResultResponse result = (ResultResponse) response;
        runOnUiThread(() -> {
            if (result == null || !result.isPassed()) {
                showError(result == null ? message : result.desc, beanId);
            } else if (beanId == PayBeanFactory.BEAN_ID_SMS_CHECK) {
                setResult(RESULT_OK, new Intent().putExtra(EXTRA_CODE, codeEdit.getText().toString()));
                finish();
            } else if (shown) {
                controller.onSendSms();
            } else {
                shown = true;
                controller.initSmsView(result.desc);
            }
        });
    }

    @Override
    public void onBeanExecFailure(final int beanId, int errCode, final String errMsg) {
        runOnUiThread(() -> showError(errMsg, beanId));
    }

    private void showError(String msg, int beanId) {
        errorView.setText(msg);
        errorView.setVisibility(View.VISIBLE);
        if (beanId == PayBeanFactory.BEAN_ID_SMS_CHECK) {
            clearSmsEditText();
        } else if (countDown == null) {
            resendButton.setEnabled(true);
        }
    }

    @Override
    protected void onDestroy() {
        doStopCountDown();
        super.onDestroy();
    }

    @Override
    public void clearSmsEditText() {
        codeEdit.setText("");
    }

    @Override
    public void doStartCountDown() {
        doStopCountDown();
        errorView.setVisibility(View.GONE);
        resendButton.setEnabled(false);
        countDown = new CountDownTimer(countDownSeconds * 1000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                resendButton.setText((millisUntilFinished + 999) / 1000 + " s");
            }

            @Override
            public void onFinish() {
                controller.onCountDownFinished();
            }
        }.start();
    }

    @Override
    public void doStopCountDown() {
        if (countDown != null) {
            countDown.cancel();
            countDown = null;
        }
        resendButton.setEnabled(true);
    }

    /** voice (a code by phone call) is not offered here. */
    @Override
    public void initSMSActivityView(String title, String tip, String buttonTip, String phone, int codeLength, int seconds, boolean voice) {
        ((TextView) view("wallet_sms_title")).setText(title);
        ((TextView) view("wallet_sms_tip")).setText(tip);
        resendButton.setText(buttonTip);
        codeEdit.setFilters(new InputFilter[] {new InputFilter.LengthFilter(codeLength)});
        countDownSeconds = seconds;
    }

    /** The code is typed by the user: no SMS is read from the inbox. */
    @Override
    public void registerSMS(String sender) {
    }

    /** The code field uses the system keyboard. */
    @Override
    public void upDateSafeKeyBoradView(String a, String b) {
    }

    @Override
    public void updateButtonTip(String tip) {
        resendButton.setText(tip);
    }

    @Override
    public void updatePhoneNum(String phone) {
        ((TextView) view("wallet_sms_phone")).setText(phone);
    }
}
