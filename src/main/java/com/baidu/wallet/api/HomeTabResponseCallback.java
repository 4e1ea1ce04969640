/*
 * Receives the result of a home tab bean request and posts a HomeTabSuccessTask or
 * HomeTabFailureTask to the wallet's handler. Those tasks then read this object's context and
 * callback fields.
 */
package com.baidu.wallet.api;

import android.content.Context;

import com.baidu.wallet.core.beans.IBeanResponseCallback;
import com.baidu.wallet.home.datamodel.HomeTabResponse;

public class HomeTabResponseCallback implements IBeanResponseCallback {

	final Context context;
	final IHometabCallBack callback;
	final BaiduWallet wallet;

	HomeTabResponseCallback(BaiduWallet wallet, IHometabCallBack callback,
			Context context) {
		this.wallet = wallet;
		this.callback = callback;
		this.context = context;
	}

	@Override
	public void onBeanExecFailure(int beanId, int errCode, String errMsg) {
		wallet.handler.post(new HomeTabFailureTask(this, errCode));
	}

	@Override
	public void onBeanExecSuccess(int beanId, Object response, String message) {
		// A null or non-HomeTabResponse result posts nothing, so the outer callback is never
		// called in that case.
		if (response != null && response instanceof HomeTabResponse) {
			wallet.handler.post(new HomeTabSuccessTask(this, response));
		}
	}
}
