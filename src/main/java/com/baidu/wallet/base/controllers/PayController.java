package com.baidu.wallet.base.controllers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.baidu.android.pay.BindBack;
import com.baidu.android.pay.PayCallBack;
import com.baidu.wallet.core.beans.BeanRequestCache;
import com.baidu.wallet.paysdk.PayCallBackManager;
import com.baidu.wallet.paysdk.datamodel.PayRequest;

import java.util.Map;

/**
 * Drives the pay screens: the cashier (password pay), the choice of another way to pay, the card binding form.
 */
public final class PayController {
    private static final PayController INSTANCE = new PayController();

    private BindBack bindBack;

    private PayController() {
    }

    public static PayController getInstance() {
        return INSTANCE;
    }

    static void start(Context context, String activity, Intent intent) {
        intent.setClassName(context, "com.baidu.wallet.paysdk.ui." + activity);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Keeps the order and the caller's callback, then opens the cashier. */
    public void startPay(Context context, String orderInfo, PayCallBack callback, Map params) {
        PayCallBackManager.setPayCallBack(callback);
        BeanRequestCache.getInstance().addBeanRequestToCache(PayRequest.KEY, new PayRequest(orderInfo, params));
        BeanRequestCache.getInstance().setPaying(true);
        start(context, "PwdPayActivity", new Intent());
    }

    /** Opens the card binding form; the result goes to callback. */
    public void startBindCard(Context context, BindBack callback, Map params, String cardUserInfo) {
        bindBack = callback;
        Intent intent = new Intent();
        intent.putExtra("card_user_info", cardUserInfo);
        start(context, "BindCardImplActivity", intent);
    }

    /** Answers the caller of the card binding (once). */
    public void bindCardResult(int code, String desc) {
        BindBack callback = bindBack;
        bindBack = null;
        if (callback != null) {
            callback.onBindResult(code, desc);
        }
    }
}
