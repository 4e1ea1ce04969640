/*
 * Runs on the wallet's handler and forwards the request's error code and message unchanged to the
 * callback's listener. It does nothing when no listener is set.
 */
package com.baidu.wallet.api;

public class OuterInterfaceFailureTask implements Runnable {

	final WalletOuterInterfaceCallback callback;
	final String message;
	final int errorCode;

	OuterInterfaceFailureTask(WalletOuterInterfaceCallback callback,
			int errorCode, String message) {
		this.callback = callback;
		this.errorCode = errorCode;
		this.message = message;
	}

	@Override
	public void run() {
		if (callback.listener != null) {
			callback.listener.onReceived(errorCode, message);
		}
	}
}
