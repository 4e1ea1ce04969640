package com.baidu.wallet.paysdk.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.baidu.android.pay.BindBack;
import com.baidu.android.pay.PayCallBack;
import com.baidu.android.pay.VerifyBack;
import com.baidu.wallet.api.CheckCallBack;
import com.baidu.wallet.base.controllers.PasswordController;
import com.baidu.wallet.base.controllers.PayController;
import com.baidu.wallet.core.beans.IBeanResponseCallback;
import com.baidu.wallet.paysdk.beans.PayBeanFactory;
import com.baidu.wallet.paysdk.beans.ResultResponse;
import com.baidu.wallet.rnauth.RNAuthCallBack;

import java.util.Map;

/**
 * The pay SDK's jobs once the user is logged in (the login listeners of BaiduWallet call them): pay, bind and verify
 * cards, real-name authentication and the password check.
 */
public final class BaiduPay {
    private static final BaiduPay INSTANCE = new BaiduPay();
    private static final String RN_PREFS = "wallet_rnauth";

    private BaiduPay() {
    }

    public static BaiduPay getInstance() {
        return INSTANCE;
    }

    /** Opens the cashier for the order. */
    public void doPay(Context context, String orderInfo, PayCallBack callback, Map params) {
        PayController.getInstance().startPay(context, orderInfo, callback, params);
    }

    /** The same, for an order handed in by another app. */
    public void doRemotePay(Context context, String orderInfo, PayCallBack callback, Map params) {
        PayController.getInstance().startPay(context, orderInfo, callback, params);
    }

    /** Opens the card binding form, filled with the card holder's details. */
    public void doBindCardExt(Context context, BindBack callback, Map params, String cardUserInfo) {
        PayController.getInstance().startBindCard(context, callback, params, cardUserInfo);
    }

    public void doBindCardExtByMap(Context context, BindBack callback, Map params) {
        PayController.getInstance().startBindCard(context, callback, params, null);
    }

    public void doBindCard(Context context, BindBack callback) {
        PayController.getInstance().startBindCard(context, callback, null, null);
    }

    /** Asks the server whether the user's cards are verified: 0 yes, 1 not, or the error code. */
    public void doVerifyBankCards(Context context, final VerifyBack callback, Map params) {
        ((PayBeanFactory.SimpleBean) PayBeanFactory.getInstance().getBean(context, PayBeanFactory.BEAN_ID_VERIFY_CARDS, "BaiduPay"))
                .setParams(params).setResponseCallbackAnd(new ResultCallback() {
                    @Override
                    void onResult(int code, String desc) {
                        if (callback != null) {
                            callback.onVerifyResult(code, desc);
                        }
                    }
                }).execBean();
    }

    /**
     * Real-name authentication of the user with the details in params: 0 passed, 1 not, or the error code; the
     * outcome (and the details that passed) is kept.
     */
    public void doRNAuth(final Context context, final Map params, final RNAuthCallBack callback) {
        ((PayBeanFactory.SimpleBean) PayBeanFactory.getInstance().getBean(context, PayBeanFactory.BEAN_ID_RN_AUTH, "BaiduPay"))
                .setParams(params).setResponseCallbackAnd(new ResultCallback() {
                    @Override
                    void onResult(int code, String desc) {
                        if (code == 0 || code == 1) {
                            SharedPreferences.Editor rn = context.getSharedPreferences(RN_PREFS, Context.MODE_PRIVATE).edit();
                            if (code == 0) {
                                rn.putString("true_name", String.valueOf(params.get("true_name")))
                                        .putString("id_card", String.valueOf(params.get("id_card")));
                            }
                            rn.putBoolean("passed", code == 0).apply();
                        }
                        if (callback != null) {
                            callback.onRNAuthResult(code, desc);
                        }
                    }
                }).execBean();
    }

    /** Whether the user's last real-name check passed. */
    public boolean isRNAuthPassed(Context context) {
        return context.getSharedPreferences(RN_PREFS, Context.MODE_PRIVATE).getBoolean("passed", false);
    }

    /** The real name and ID number that last passed (true_name, id_card), empty when none did. */
    public Bundle getRNAuthInfo(Context context) {
        SharedPreferences rn = context.getSharedPreferences(RN_PREFS, Context.MODE_PRIVATE);
        Bundle info = new Bundle();
        if (rn.contains("true_name")) {
            info.putString("true_name", rn.getString("true_name", ""));
            info.putString("id_card", rn.getString("id_card", ""));
        }
        return info;
    }

    /** Asks the user for the payment password (the password check screen). */
    public void doCheckPwd(Context context, Map params, CheckCallBack callback) {
        PasswordController.getPassWordInstance().startCheckPwd(context, params, callback);
    }

    /** Maps a ResultResponse answer to 0 (passed) / 1 (not), a failure to its code. */
    abstract static class ResultCallback implements IBeanResponseCallback {
        abstract void onResult(int code, String desc);

        @Override
        public void onBeanExecSuccess(int beanId, Object response, String message) {
            ResultResponse result = (ResultResponse) response;
            onResult(result != null && result.isPassed() ? 0 : 1, result == null ? message : result.desc);
        }

        @Override
        public void onBeanExecFailure(int beanId, int errCode, String errMsg) {
            onResult(errCode, errMsg);
        }
    }
}
