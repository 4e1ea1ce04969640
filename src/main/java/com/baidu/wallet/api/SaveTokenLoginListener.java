/*
 * Login result listener that makes the wallet save its token with the stored context after a
 * successful login. A failed login is ignored.
 */
package com.baidu.wallet.api;

import android.content.Context;

public class SaveTokenLoginListener implements ILoginBackListener {
	
	final BaiduWallet wallet;
	final Context context;
	
	SaveTokenLoginListener(BaiduWallet wallet, Context context) {
		this.wallet = wallet;
		this.context = context;
	}
	@Override
	public void onFail(int errType, String error) {
	}

	@Override
	public void onSuccess(int userType, String tokenValue) {
		wallet.saveToken(context);
	}

}
