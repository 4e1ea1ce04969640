/*
 * Resumes a card binding after login. Success adds the user type and token to params and makes one
 * of two BaiduPay binding calls. Failure gives the BindBack -5 with null data.
 */
package com.baidu.wallet.api;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.android.pay.BindBack;
import com.baidu.wallet.paysdk.api.BaiduPay;

import java.util.Map;

public class BindCardLoginListener implements ILoginBackListener {

	final BaiduWallet wallet;
	final Map params;
	final Context context;
	final BindBack callback;
	final String cardUserInfo;

	BindCardLoginListener(BaiduWallet wallet, Map params,
			String cardUserInfo, Context context, BindBack callback) {
		this.wallet = wallet;
		this.params = params;
		this.cardUserInfo = cardUserInfo;
		this.context = context;
		this.callback = callback;
	}

	@Override
	public void onFail(int errType, String errmsg) {
		if (callback != null) {
			callback.onBindResult(-5, null);
		}
	}

	@Override
	public void onSuccess(int userType, String tokenValue) {
		params.put("userType", userType + "");
		params.put("tokenValue", tokenValue);
		// A non-empty cardUserInfo selects doBindCardExt with that string. A null or empty one
		// falls back to doBindCardExtByMap, which receives only params.
		if (!TextUtils.isEmpty(cardUserInfo)) {
			BaiduPay.getInstance().doBindCardExt(context, callback, params,
					cardUserInfo);
		} else {
			BaiduPay.getInstance().doBindCardExtByMap(context, callback,
					params);
		}
	}
}
