/*
 * Handles the outer interface request result. It records statistics, caches login and unlogin data
 * through OuterInterfaceStorage, and posts OuterInterfaceSuccessTask or OuterInterfaceFailureTask
 * to the wallet's handler so the listener is called there. Both paths end the same statistics
 * page.
 */
package com.baidu.wallet.api;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.wallet.base.stastics.PayStatisticsUtil;
import com.baidu.wallet.core.beans.IBeanResponseCallback;
import com.baidu.wallet.core.utils.support.Base64;
import com.baidu.wallet.paysdk.datamodel.WalletInterfaceResponse;
import com.baidu.wallet.paysdk.storage.OuterInterfaceStorage;

public class WalletOuterInterfaceCallback implements IBeanResponseCallback {

	final IWalletOuterInterfaceListener listener;
	final Context context;

	final BaiduWallet wallet;

	WalletOuterInterfaceCallback(BaiduWallet wallet, Context context,
			IWalletOuterInterfaceListener listener) {
		this.wallet = wallet;
		this.context = context;
		this.listener = listener;
	}

	@Override
	public void onBeanExecFailure(int beanId, int errCode, String errMsg) {
		PayStatisticsUtil.onEventEnd(context, "@getWalletOuterInterface", errCode + "", "failure");
		// The failure reaches the listener later, on the handler, so onPageEnd below runs first.
		wallet.handler.post(new OuterInterfaceFailureTask(this, errCode, errMsg));

		PayStatisticsUtil.onPageEnd(context, "getWalletOuterInterface");
	}

	@Override
	public void onBeanExecSuccess(int beanId, Object result, String message) {
		PayStatisticsUtil.onEventEnd(context, "@getWalletOuterInterface", "", "0");
		WalletInterfaceResponse response = null;
		if (result instanceof WalletInterfaceResponse) {
			response = (WalletInterfaceResponse) result;
		}

		if (response != null && response.login_data != null) {
			String data = response.login_data.toString();

			// save cache
			String encrypData = Base64.encodeBytes(data.getBytes());
			String token = OuterInterfaceStorage.getUserKey(context);
			if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(encrypData)) {
				OuterInterfaceStorage.saveData(context, token, encrypData);
			}

			wallet.handler.post(new OuterInterfaceSuccessTask(this, data));
		} else if (listener != null) {
			// A missing or other-typed response, or one without login_data, is reported here on
			// the calling thread with -1 and an empty message.
			listener.onReceived(-1, "");
		}

		// Unlogin data is cached as plain text under NO_TOKEN_KEY, whether or not login data was
		// present.
		if (response != null && response.unlogin_data != null) {
			OuterInterfaceStorage.saveData(context, BaiduWallet.NO_TOKEN_KEY, response.unlogin_data.toString());
		}
		PayStatisticsUtil.onPageEnd(context, "getWalletOuterInterface");
	}

}
