/*
 * Ends a login started for a password check. Failure reports 2 with an empty message to the
 * CheckCallBack. Success records the user in AccountManager and then starts BaiduPay's password
 * check with the stored params and callback.
 */
package com.baidu.wallet.api;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.wallet.base.datamodel.AccountManager;
import com.baidu.wallet.paysdk.api.BaiduPay;

import java.util.Map;

public class CheckPwdLoginListener implements ILoginBackListener {

	final BaiduWallet wallet;
	final Context context;
	final Map params;
	final CheckCallBack callback;

	CheckPwdLoginListener(BaiduWallet wallet, Context context, Map params,
			CheckCallBack callback) {
		this.wallet = wallet;
		this.context = context;
		this.params = params;
		this.callback = callback;
	}

	@Override
	public void onFail(int errType, String errmsg) {
		if (callback != null) {
			callback.onCheckResult(2, "");
		}
	}

	@Override
	public void onSuccess(int userType, String tokenValue) {
		// Built by concatenation, so it is never empty. Example: userType 3 becomes "3" and parses
		// back to 3.
		String userId = userType + "";
		AccountManager am = AccountManager.getInstance(context);
		AccountManager.User u = null;
		if (!TextUtils.isEmpty(userId)) {
			try {
				u = am.new User(Integer.valueOf(userId),
						tokenValue);
			} catch (NumberFormatException nfe) {
				// If parsing fails, the token is kept under user type -1.
				u = am.new User(-1, tokenValue);
			}
		}

		if (u != null) {
			// The account is updated and synced before doCheckPwd is called in the same method.
			am = AccountManager.getInstance(context, u);
			am.sync(u);
		}
		BaiduPay.getInstance().doCheckPwd(context, params, callback);
	}

}
