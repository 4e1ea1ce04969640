package com.baidu.wallet.base.controllers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.baidu.android.pay.BindBack;
import com.baidu.android.pay.PayCallBack;
import com.baidu.wallet.base.datamodel.AccountManager;
import com.baidu.wallet.core.beans.BeanRequestCache;
import com.baidu.wallet.paysdk.PayCallBackManager;
import com.baidu.wallet.paysdk.datamodel.PayRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Drives the pay screens: the cashier (password pay), the choice of a discount or another way to pay and its
 * confirmation, the card binding form; and tells the screens that show the price when it changes.
 */
public final class PayController {
    public static final String EXTRA_CARD_USER_INFO = "card_user_info";
    public static final String EXTRA_UPDATE_CARD = "update_card_content";
    private static final PayController INSTANCE = new PayController();

    private BindBack bindBack;
    private Map bindParams;
    private final List<PayPriceListener> priceListeners = new ArrayList<>();

    public interface PayPriceListener {
        void onPayPriceChanged(PayRequest.PayPrice payPrice);
    }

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

    public static PayRequest getPayRequest() {
        return (PayRequest) BeanRequestCache.getInstance().getBeanRequestFromCache(PayRequest.KEY);
    }

    /** The login the wallet's login listener put in params becomes the account's. */
    private static void keepLogin(Context context, Map params) {
        if (params != null && params.get("tokenValue") != null) {
            int userType;
            try {
                userType = Integer.parseInt(String.valueOf(params.get("userType")));
            } catch (NumberFormatException e) {
                userType = -1;
            }
            AccountManager.getInstance(context).saveBdussOrToken(userType, String.valueOf(params.get("tokenValue")));
        }
    }

    /** Keeps the login, the order and the caller's callback, then opens the cashier. */
    public void startPay(Context context, String orderInfo, PayCallBack callback, Map params) {
        keepLogin(context, params);
        PayCallBackManager.setPayCallBack(callback);
        BeanRequestCache.getInstance().addBeanRequestToCache(PayRequest.KEY, new PayRequest(orderInfo, params));
        BeanRequestCache.getInstance().setPaying(true);
        start(context, "PwdPayActivity", new Intent());
    }

    /** Opens the list of discounts and ways to pay; the screen answers activity with requestCode. */
    public void gotoSelectPayWay(int requestCode, Activity activity) {
        Intent intent = new Intent().setClassName(activity, "com.baidu.wallet.paysdk.ui.DiscountListActivity");
        activity.startActivityForResult(intent, requestCode);
    }

    /** Opens the authorization of card pay (choose a bound card, agree to the terms). */
    public void gotoAuthorize(Activity activity) {
        start(activity, "AuthorizeActivity", new Intent());
    }

    /** The user confirmed the order with the discount chosen: the price shown everywhere follows it. */
    public void onConfirmPay() {
        PayRequest request = getPayRequest();
        if (request != null) {
            request.confirmed = true;
            notifyPrice(request.price);
        }
    }

    /** The card's details were refused by the bank (content says why): the binding form opens to correct them. */
    public void updateCardInfoPay(Activity activity, String errorContent) {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_UPDATE_CARD, errorContent);
        start(activity, "BindCardImplActivity", intent);
    }

    public void addPayPriceListener(PayPriceListener listener) {
        priceListeners.add(listener);
    }

    public void removePayPriceListener(PayPriceListener listener) {
        priceListeners.remove(listener);
    }

    public void notifyPrice(PayRequest.PayPrice price) {
        for (PayPriceListener listener : new ArrayList<>(priceListeners)) {
            listener.onPayPriceChanged(price);
        }
    }

    /** Opens the card binding form; the result goes to callback. */
    public void startBindCard(Context context, BindBack callback, Map params, String cardUserInfo) {
        keepLogin(context, params);
        bindBack = callback;
        bindParams = params;
        Intent intent = new Intent();
        intent.putExtra(EXTRA_CARD_USER_INFO, cardUserInfo);
        start(context, "BindCardImplActivity", intent);
    }

    /** The caller's params of the card binding (with the login's userType and tokenValue). */
    public Map getBindParams() {
        return bindParams;
    }

    /** Answers the caller of the card binding (once): 0 bound, 1 refused, 2 cancelled. */
    public void bindCardResult(int code, String desc) {
        BindBack callback = bindBack;
        bindBack = null;
        if (callback != null) {
            callback.onBindResult(code, desc);
        }
    }
}
