/*
 * Runs on the wallet's handler to report a failed home tab request, picking a localized message by
 * error code before calling onFail.
 */
package com.baidu.wallet.api;

import com.baidu.wallet.core.utils.ResUtils;

public class HomeTabFailureTask implements Runnable {

	final HomeTabResponseCallback callback;
	final int errorCode;

	HomeTabFailureTask(HomeTabResponseCallback callback, int errorCode) {
		this.callback = callback;
		this.errorCode = errorCode;
	}

	@Override
	public void run() {
		String sErrorMsg = "";
		// Codes -2, -3 and -4 share one resource string and -8 uses another. Any other code is
		// reported with an empty message.
		if (errorCode == -2 || errorCode == -3 || errorCode == -4) {
			sErrorMsg = ResUtils.getString(callback.context,
					"fp_get_data_fail");
		} else if (errorCode == -8) {
			sErrorMsg = ResUtils.getString(callback.context,
					"ebpay_no_network");
		}
		if (callback.callback != null) {
			callback.callback.onFail(errorCode, sErrorMsg);
		}
	}
}
