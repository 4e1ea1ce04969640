package com.baidu.wallet.api;

/**
 * Result of the outer interface request: 0 and the login data, or an error code and message.
 */
public interface IWalletOuterInterfaceListener {
    void onReceived(int statusCode, String data);
}
