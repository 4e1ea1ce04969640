package com.baidu.wallet.paysdk.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.baidu.android.pay.SafePay;
import com.baidu.wallet.base.controllers.PasswordController;
import com.baidu.wallet.base.controllers.PayController;
import com.baidu.wallet.base.widget.PromptDialog;
import com.baidu.wallet.base.widget.SafeKeyBoardEditText;
import com.baidu.wallet.core.beans.BeanRequestCache;
import com.baidu.wallet.core.utils.GlobalUtils;
import com.baidu.wallet.fido.fingerprint.FidoAndroid;
import com.baidu.wallet.fido.fingerprint.FingerprintHelper;
import com.baidu.wallet.paysdk.beans.PayBeanFactory;
import com.baidu.wallet.paysdk.datamodel.PayOrderResponse;
import com.baidu.wallet.paysdk.datamodel.PayRequest;
import com.baidu.wallet.paysdk.datamodel.PwdRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * The cashier: shows the order's amount and takes the payment password (or the fingerprint, when fingerprint pay
 * is on), sends the pay and then polls its result. Without a payment password the user sets one first; a card
 * pay that needs authorization opens the authorization first, and is sent with the card and a checked SMS code.
 */
public class PwdPayActivity extends PayBaseActivity {
    public static final int MSG_FINGERPRINT_RESULT = 1;
    public static final int MSG_FINGERPRINT_USE_PWD = 2;
    public static final int MSG_FINGERPRINT_STOP = 3;
    public static final int FINGERPRINT_ARG_FINISH = 1;

    /** Server codes of a refused pay. */
    static final int ERR_WRONG_PWD = 65312;
    static final int ERR_BALANCE = 65313;
    static final int ERR_OFFER_CHANGED = 65314;
    static final int ERR_CARD_INFO = 65315;

    Context mContext;
    View setPwdView;
    View switchView;
    View pwdInputView;
    View pwdInputArea;
    SafeKeyBoardEditText pwdEditText;
    PwdRequest mPwdRequest;
    PwdPayFingerprintHandler handler;
    private TextView amountView;
    private TextView tipView;
    private View submitButton;
    private String lastPwd = "";
    private boolean lastFingerprint;
    /** The checked SMS code of a card pay. */
    private String smsCode;
    private static final int REQUEST_SMS = 7;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentLayout("wallet_pwd_pay");
        amountView = (TextView) view("wallet_pay_amount");
        tipView = (TextView) view("wallet_pay_tip");
        setPwdView = view("wallet_pay_set_pwd");
        switchView = view("wallet_pay_fingerprint");
        pwdInputView = view("wallet_pay_pwd_layout");
        pwdInputArea = view("wallet_pay_pwd_area");
        pwdEditText = (SafeKeyBoardEditText) view("wallet_pay_pwd");
        submitButton = view("wallet_pay_submit");
        pwdEditText.setNumberPassword();
        view("wallet_pay_cancel").setOnClickListener(new PwdPayCancelClickListener(this));
        switchView.setOnClickListener(new PwdPayShowKeyboardClickListener(this));
        setPwdView.setOnClickListener(v -> PasswordController.getPassWordInstance().setPasswdByUser(this, new PwdPaySetPwdListener(this)));
        submitButton.setOnClickListener(v -> submitPay(pwdEditText.getText().toString(), false));
        view("wallet_pay_discount").setOnClickListener(v -> PayController.getInstance().gotoSelectPayWay(101, this));
        TextView freePay = (TextView) view("wallet_pay_freepay_agreement");
        SpannableString text = new SpannableString("Password-free pay agreement");
        text.setSpan(new PwdPayFreePayLinkSpan(this), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        freePay.setText(text);
        freePay.setMovementMethod(LinkMovementMethod.getInstance());
        handler = new PwdPayFingerprintHandler(this);
        mPwdRequest = new PwdRequest("pay");
        loadOrder();
    }

    private void loadOrder() {
        PayRequest request = PayController.getPayRequest();
        Map<String, String> params = new HashMap<>();
        params.put("order_info", request.orderInfo);
        ((PayBeanFactory.SimpleBean) PayBeanFactory.getInstance().getBean(this, PayBeanFactory.BEAN_ID_PAY_ORDER, "PwdPay"))
                .setParams(request.params).setParams(params).setResponseCallbackAnd(this).execBean();
        GlobalUtils.safeShowDialog(this, DIALOG_LOADING, "");
    }

    @Override
    protected void onResume() {
        super.onResume();
        showAmount();
    }

    private void showAmount() {
        PayRequest request = PayController.getPayRequest();
        if (request != null && request.order != null) {
            amountView.setText(PayRequest.PayPrice.yuan(request.price.getPayAmount()));
        }
    }

    private void onOrder(PayOrderResponse order) {
        PayRequest request = PayController.getPayRequest();
        request.order = order;
        request.price.total = Long.parseLong(order.total_amount);
        showAmount();
        boolean hasPwd = "1".equals(order.has_pwd);
        FidoAndroid.getInstance().setHasPwd(hasPwd);
        setPwdView.setVisibility(hasPwd ? View.GONE : View.VISIBLE);
        pwdInputView.setVisibility(hasPwd ? View.VISIBLE : View.GONE);
        switchView.setVisibility(View.GONE);
        if ("1".equals(order.need_authorize) && request.authorizedCard == null) {
            PayController.getInstance().gotoAuthorize(this);
        } else if (hasPwd && FidoAndroid.getInstance().hasEnrolledFingerprints(this) && FidoAndroid.getInstance().isRegistered()) {
            pwdInputView.setVisibility(View.GONE);
            switchView.setVisibility(View.VISIBLE);
            FingerprintHelper.getInstance().attach(this);
            FingerprintHelper.getInstance().startVerify(this, handler, MSG_FINGERPRINT_RESULT, FINGERPRINT_ARG_FINISH, MSG_FINGERPRINT_USE_PWD);
        }
    }

    /** Sends the pay with the password (or the fingerprint). */
    void submitPay(String pwd, boolean fingerprint) {
        PayRequest request = PayController.getPayRequest();
        lastPwd = pwd;
        if (request.authorizedCard != null && smsCode == null) {
            lastFingerprint = fingerprint;
            SmsActivity.ask(this, SmsActivity.TYPE_PAY, "", REQUEST_SMS);
            return;
        }
        submitButton.setEnabled(false);
        Map<String, String> params = new HashMap<>();
        params.put("order_no", request.order.order_no);
        params.put("pwd", fingerprint ? "" : SafePay.getInstance().encryptProxy(pwd));
        params.put("fingerprint", fingerprint ? "1" : "0");
        params.put("mkt_solution", request.mktSolution == null ? "" : request.mktSolution);
        params.put("pay_amount", String.valueOf(request.price.getPayAmount()));
        params.put("card_no", request.authorizedCard == null ? "" : request.authorizedCard);
        params.put(SmsActivity.EXTRA_CODE, smsCode == null ? "" : smsCode);
        ((PayBeanFactory.SimpleBean) PayBeanFactory.getInstance().getBean(this, PayBeanFactory.BEAN_ID_PAY, "PwdPay"))
                .setParams(request.params).setParams(params).setResponseCallbackAnd(this).execBean();
        GlobalUtils.safeShowDialog(this, DIALOG_LOADING, "");
    }

    @Override
    void onBeanResult(int beanId, Object response, int code, String message) {
        if (beanId == PayBeanFactory.BEAN_ID_PAY_ORDER) {
            GlobalUtils.safeDismissDialog(this, DIALOG_LOADING);
            if (response != null) {
                onOrder((PayOrderResponse) response);
            } else {
                mErrorContent = message;
                GlobalUtils.safeShowDialog(this, 35, message);
            }
        } else if (beanId == PayBeanFactory.BEAN_ID_PAY) {
            GlobalUtils.safeDismissDialog(this, DIALOG_LOADING);
            if (code == 0) {
                tipView.setText("Paying...");
                startPayQuery();
            } else {
                onPayRefused(code, message);
            }
        } else {
            super.onBeanResult(beanId, response, code, message);
        }
    }

    private void onPayRefused(int code, String message) {
        mErrorContent = message;
        if (code == ERR_WRONG_PWD) {
            GlobalUtils.safeShowDialog(this, 17, message);
        } else if (code == ERR_BALANCE) {
            GlobalUtils.safeShowDialog(this, 36, message);
        } else if (code == ERR_OFFER_CHANGED) {
            GlobalUtils.safeShowDialog(this, 37, message);
        } else if (code == ERR_CARD_INFO) {
            GlobalUtils.safeShowDialog(this, 34, message);
        } else {
            GlobalUtils.safeShowDialog(this, 35, message);
        }
    }

    @Override
    protected void onBindDialog(int id, PromptDialog dialog) {
        if (id == 17) {
            dialog.setMessage("Wrong password");
            dialog.setPositiveBtn("Try again", new PwdPayRetryClickListener(this));
            dialog.setNegativeBtn("Enter it again", new PwdPayDismissRetryClickListener(this));
        } else if (id == 36) {
            dialog.setMessage("The balance cannot pay this order");
            dialog.setPositiveBtn("Pay another way", new PwdPayOtherTypeClickListener(this));
        } else if (id == 37) {
            dialog.setMessage("The offer has changed");
            dialog.setPositiveBtn("Choose again", new PwdPaySelectPayWayClickListener(this));
            dialog.setNegativeBtn("Keep it", new PwdPayDismissClickListener(this));
        } else {
            super.onBindDialog(id, dialog);
        }
    }

    /** Back to entering the password: the field cleared and the pay button on. */
    void restorePayState() {
        pwdEditText.setText("");
        submitButton.setEnabled(true);
        tipView.setText("");
    }

    /** Sends the last pay again. */
    void retryPay() {
        submitPay(lastPwd, false);
    }

    /** The finger matched: pay with it. */
    void onFingerprintFinish() {
        submitPay("", true);
    }

    /** A finger was not recognised: the reader keeps waiting. */
    void onFingerprintResult() {
        tipView.setText("Fingerprint not recognised, try again");
    }

    void switchToPwdPay() {
        switchView.setVisibility(View.GONE);
        pwdInputView.setVisibility(View.VISIBLE);
    }

    /** A payment password was set: it can be entered now. */
    void onPwdSetFinished() {
        PayRequest request = PayController.getPayRequest();
        if (request != null && request.order != null) {
            request.order.has_pwd = "1";
        }
        pwdInputView.setVisibility(View.VISIBLE);
        BeanRequestCache.getInstance().addBeanRequestToCache(PayRequest.KEY, request);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        showAmount();
        if (requestCode == REQUEST_SMS && resultCode == RESULT_OK) {
            smsCode = data.getStringExtra(SmsActivity.EXTRA_CODE);
            submitPay(lastPwd, lastFingerprint);
        }
    }
}
