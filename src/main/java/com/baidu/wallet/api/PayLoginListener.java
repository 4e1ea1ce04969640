/*
 * Continues a payment once login completes. Both outcomes log a loginStatus event, plus
 * remoteLoginStatus when PayDataCache reports a remote pay. Success adds the login details to
 * params and starts a remote or local pay through the wallet's BaiduPay. Failure reports 2 to the
 * PayCallBack.
 */
package com.baidu.wallet.api;

import android.content.ActivityNotFoundException;
import android.content.Context;

import com.baidu.android.pay.PayCallBack;
import com.baidu.wallet.base.stastics.PayStatisticsUtil;
import com.baidu.wallet.paysdk.api.BaiduPay;
import com.baidu.wallet.paysdk.storage.PayDataCache;

import java.util.HashMap;
import java.util.Map;

public class PayLoginListener implements ILoginBackListener {

	final BaiduWallet wallet;
	final Context context;
	final Map params;
	final String orderInfo;
	final PayCallBack callback;

	PayLoginListener(BaiduWallet wallet, Context context, Map params,
			String orderInfo, PayCallBack callback) {
		this.wallet = wallet;
		this.context = context;
		this.params = params;
		this.orderInfo = orderInfo;
		this.callback = callback;
	}

	@Override
	public void onFail(int errType, String errmsg) {

		PayStatisticsUtil.onEvent(context, "loginStatus", "login fail", "00");
		if (PayDataCache.getInstance().isRemotePay()) {
			PayStatisticsUtil.onEvent(context, "remoteLoginStatus",
					"login fail remote", "00");
		}
		if (callback != null) {
			callback.onPayResult(2, "");
			// The return to the remote caller happens only when a callback exists. A missing
			// activity to return to is caught and only printed.
			if (PayDataCache.getInstance().isRemotePay()) {
				try {
					BaiduWallet.returnToRemoteCaller(context, params);
				} catch (ActivityNotFoundException e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public void onSuccess(int userType, String tokenValue) {
		PayStatisticsUtil.onEvent(context, "loginStatus", "login suc", "01");
		if (PayDataCache.getInstance().isRemotePay()) {
			PayStatisticsUtil.onEvent(context, "remoteLoginStatus",
					"login suc remote", "01");
		}
		Map temp = null;
		// A null params map is replaced with a new HashMap, so the pay call always receives
		// userType and tokenValue.
		if (this.params != null) {
			temp = params;
		} else {
			temp = new HashMap();
		}

		temp.put("userType", userType + "");
		temp.put("tokenValue", tokenValue);
		// The wallet's BaiduPay is created lazily and kept on the wallet for later calls.
		if (wallet.baiduPay == null) {
			wallet.baiduPay = BaiduPay.getInstance();
		}
		// The remote flag is read again here, and that reading decides between doRemotePay and
		// doPay.
		if (PayDataCache.getInstance().isRemotePay()) {
			wallet.baiduPay.doRemotePay(context, orderInfo, callback, temp);
		} else {
			wallet.baiduPay.doPay(context, orderInfo, callback, temp);
		}
	}

}
