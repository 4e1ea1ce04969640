/*
 * Opens the wallet after a successful login, saving the token and setting BeanConstants flags
 * first. A failed login does nothing.
 */
package com.baidu.wallet.api;

import android.content.Context;

import com.baidu.wallet.WalletEntry;
import com.baidu.wallet.core.beans.BeanConstants;
import com.baidu.wallet.paysdk.PrivacyProtectionCheck;

public class HomePageLoginListener implements ILoginBackListener {

	final Context context;
	final boolean transRecordCheck;
	final BaiduWallet wallet;

	HomePageLoginListener(BaiduWallet wallet, Context context,
			boolean transRecordCheck) {
		this.wallet = wallet;
		this.context = context;
		this.transRecordCheck = transRecordCheck;
	}

	@Override
	public void onFail(int errType, String errorMsg) {
	}

	@Override
	public void onSuccess(int userType, String tokenValue) {
		// The wallet's walletEntry is filled lazily and kept for later calls.
		if (wallet.walletEntry == null) {
			wallet.walletEntry = WalletEntry.getInstance();
		}
		wallet.saveToken(context);
		BeanConstants.mHasHomePage = false;
		// With transRecordCheck, the flag is set and checkPwdActivity is called with 16 instead of
		// starting the wallet. Otherwise the flag is cleared and the wallet starts with an empty
		// string.
		if (transRecordCheck) {
			BeanConstants.mTransRecordChcek = true;
			PrivacyProtectionCheck.getInstance().checkPwdActivity(context,
					PrivacyProtectionCheck.MODE_TRANS_RECORD);
		} else {
			BeanConstants.mTransRecordChcek = false;
			wallet.walletEntry.startWallet(context, "");
		}
	}

}
