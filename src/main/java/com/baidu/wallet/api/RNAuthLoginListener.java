/*
 * Resumes an RNAuth request after login. Success writes userType and tokenValue into the caller's
 * params and calls doRNAuth. Failure gives the RNAuthCallBack -5 with null data.
 */
package com.baidu.wallet.api;

import android.content.Context;

import com.baidu.wallet.paysdk.api.BaiduPay;
import com.baidu.wallet.rnauth.RNAuthCallBack;

import java.util.Map;

public class RNAuthLoginListener implements ILoginBackListener {

	final BaiduWallet wallet;
	final Map params;
	final Context context;
	final RNAuthCallBack callback;

	RNAuthLoginListener(BaiduWallet wallet, Map params, Context context,
			RNAuthCallBack callback) {
		this.wallet = wallet;
		this.params = params;
		this.context = context;
		this.callback = callback;
	}

	@Override
	public void onFail(int errType, String errmsg) {
		if (callback != null) {
			callback.onRNAuthResult(-5, null);
		}
	}

	@Override
	public void onSuccess(int userType, String tokenValue) {
		// userType is stored as a decimal string, so 0 becomes "0". params must be non-null and
		// mutable.
		params.put("userType", userType + "");
		params.put("tokenValue", tokenValue);
		BaiduPay.getInstance().doRNAuth(context, params, callback);
	}
}
