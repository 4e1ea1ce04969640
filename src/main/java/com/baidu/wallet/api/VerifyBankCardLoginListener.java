/*
 * Resumes a bank card verification after login. Success adds the user type and token to the
 * caller's params and calls doVerifyBankCards. Failure gives the VerifyBack -5 with null data.
 */
package com.baidu.wallet.api;

import android.content.Context;

import com.baidu.android.pay.VerifyBack;
import com.baidu.wallet.paysdk.api.BaiduPay;

import java.util.Map;

public class VerifyBankCardLoginListener implements ILoginBackListener {

	final BaiduWallet wallet;
	final Map params;
	final Context context;
	final VerifyBack callback;

	VerifyBankCardLoginListener(BaiduWallet wallet, Map params,
			Context context, VerifyBack callback) {
		this.wallet = wallet;
		this.params = params;
		this.context = context;
		this.callback = callback;
	}

	@Override
	public void onFail(int errType, String errmsg) {
		if (callback != null) {
			callback.onVerifyResult(-5, null);
		}
	}

	@Override
	public void onSuccess(int userType, String tokenValue) {
		// params is changed in place, so it must be non-null and mutable. No fallback map is
		// created here.
		params.put("userType", userType + "");
		params.put("tokenValue", tokenValue);
		BaiduPay.getInstance().doVerifyBankCards(context, callback, params);
	}
}
