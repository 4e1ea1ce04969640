/*
 * Forwards PassUtil's normalize event to the wallet's loginChangeListener, when one is set,
 * passing the context and map through unchanged.
 */
package com.baidu.wallet.api;

import android.content.Context;

import com.baidu.wallet.core.utils.LogUtil;
import com.baidu.wallet.core.utils.PassUtil;

import java.util.Map;

public class WalletLoginChangeNormalizer implements PassUtil.IPassNormalize {

	final BaiduWallet wallet;

	WalletLoginChangeNormalizer(BaiduWallet wallet) {
		this.wallet = wallet;
	}

	@Override
	public boolean onNormalize(Context context, int code, Map map) {
		LogUtil.logd("onNormalize ");
		if (wallet.loginChangeListener != null) {
			wallet.loginChangeListener.onLoginChanaged(context, map);
		}
		// Returns false whether or not a listener was notified.
		return false;
	}
}
