package com.baidu.wallet.paysdk.ui;

import android.os.Bundle;

import com.baidu.wallet.base.controllers.PayController;
import com.baidu.wallet.base.widget.PromptDialog;
import com.baidu.wallet.core.beans.IBeanResponseCallback;
import com.baidu.wallet.core.beans.NetworkBean;
import com.baidu.wallet.paysdk.PayCallBackManager;
import com.baidu.wallet.paysdk.beans.PayBeanFactory;
import com.baidu.wallet.paysdk.datamodel.PayRequest;
import com.baidu.wallet.paysdk.datamodel.PayResultResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of the pay screens: the abandon, card-update and error dialogs, and the polling of the pay result once a
 * pay was sent (every QUERY_INTERVAL ms for QUERY_TOTAL ms). The pay ends when the server says paid, or, when the
 * polling time is over, as not paid. Answers of the beans arrive on the bean's thread and are handled on the UI
 * thread in onBeanResult.
 */
public abstract class PayBaseActivity extends WalletBaseActivity implements IBeanResponseCallback {
    static final long QUERY_TOTAL = 6000;
    static final long QUERY_INTERVAL = 2000;

    String mErrorContent;
    long remainMillis;
    boolean queryStarted;
    NetworkBean queryBean;
    private PayQueryCountDownTimer queryTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PayCallBackManager.setOnPayEnd(this::finish);
    }

    @Override
    protected void onDestroy() {
        if (queryTimer != null) {
            queryTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void onBindDialog(int id, PromptDialog dialog) {
        if (id == 18) {
            dialog.setMessage("Give up this pay?");
            dialog.setPositiveBtn("Give up", new PayBaseAbandonClickListener(this));
            dialog.setNegativeBtn("Go on", new PayBaseCancelClickListener(this));
        } else if (id == 34) {
            dialog.setMessage("The card's details need updating");
            dialog.setPositiveBtn("Update the card", new PayBaseUpdateCardClickListener(this));
            dialog.setNegativeBtn("Pay another way", new PayBaseSelectWayClickListener(this));
        } else if (id == 35) {
            dialog.setMessage("The pay failed");
            dialog.setPositiveBtn("OK", new PayBaseErrorClickListener(this));
            dialog.setNegativeBtn("Pay another way", new PayBaseRetrySelectClickListener(this));
        }
    }

    @Override
    public void onBackPressed() {
        com.baidu.wallet.core.utils.GlobalUtils.safeShowDialog(this, 18, "");
    }

    /** The error shown in dialog 35 was acknowledged: the pay ends, not paid. */
    void handleErrorContent() {
        PayCallBackManager.callBackClientPayResult(PayCallBackManager.PAY_NOT_PAID, mErrorContent);
    }

    /** Starts polling the result of the order's pay. */
    void startPayQuery() {
        PayRequest request = PayController.getPayRequest();
        Map<String, String> params = new HashMap<>();
        params.put("order_no", request.order == null ? request.getOrderValue("order_no") : request.order.order_no);
        queryBean = ((PayBeanFactory.SimpleBean) PayBeanFactory.getInstance().getBean(this, PayBeanFactory.BEAN_ID_QUERY_PAY, "PayBase"))
                .setParams(params);
        queryStarted = false;
        queryTimer = new PayQueryCountDownTimer(this, QUERY_TOTAL, QUERY_INTERVAL);
        queryTimer.start();
    }

    @Override
    public void onBeanExecSuccess(final int beanId, final Object response, final String message) {
        runOnUiThread(() -> onBeanResult(beanId, response, 0, message));
    }

    @Override
    public void onBeanExecFailure(final int beanId, final int errCode, final String errMsg) {
        runOnUiThread(() -> onBeanResult(beanId, null, errCode, errMsg));
    }

    /** code 0: response is the answer; else the error code and message. */
    void onBeanResult(int beanId, Object response, int code, String message) {
        if (beanId != PayBeanFactory.BEAN_ID_QUERY_PAY || isFinishing()) {
            return;
        }
        PayResultResponse result = (PayResultResponse) response;
        if (result != null && result.isPaid()) {
            queryTimer.cancel();
            PayCallBackManager.callBackClientPayResult(PayCallBackManager.PAY_SUCCESS, result.notice);
        } else if (remainMillis == 0) {
            PayCallBackManager.callBackClientPayResult(PayCallBackManager.PAY_NOT_PAID, result == null ? message : result.notice);
        } else {
            queryStarted = false;
        }
    }
}
