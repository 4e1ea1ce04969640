/*
 * Runs on the wallet's handler and passes the login data string to the listener with code 0. It
 * does nothing when no listener is set.
 */
package com.baidu.wallet.api;

public class OuterInterfaceSuccessTask implements Runnable {

	final WalletOuterInterfaceCallback callback;
	final String loginData;

	OuterInterfaceSuccessTask(WalletOuterInterfaceCallback callback,
			String loginData) {
		this.callback = callback;
		this.loginData = loginData;
	}

	@Override
	public void run() {
		if (callback.listener != null) {
			callback.listener.onReceived(0, loginData);
		}
	}
}
