/*
 * Implements the same normalize hook as WalletLoginChangeNormalizer: the event's context and map
 * go to the wallet's loginChangeListener when one is set.
 */
package com.baidu.wallet.api;

import android.content.Context;

import com.baidu.wallet.core.utils.LogUtil;
import com.baidu.wallet.core.utils.PassUtil;

import java.util.Map;

public class WalletRefreshNormalizer implements PassUtil.IPassNormalize {


	final BaiduWallet wallet;
	
	WalletRefreshNormalizer(BaiduWallet wallet) {
		this.wallet = wallet;
	}
	
	@Override
	public boolean onNormalize(Context context, int code, Map map) {
		LogUtil.logd("onNormalize ");
		if (wallet.loginChangeListener != null) {
			wallet.loginChangeListener.onLoginChanaged(context, map);
		}
		// Returns false in every case.
		return false;
	}

}
