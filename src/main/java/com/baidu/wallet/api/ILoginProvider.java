package com.baidu.wallet.api;

/**
 * The host app's login, handed to BaiduWallet at init: the wallet asks it for the current login and, when there is
 * none, to log the user in and answer the listener.
 */
public interface ILoginProvider {
    boolean isLogin();

    /** Logs the user in, then calls listener.onSuccess(userType, token) or onFail(code, msg). */
    void login(ILoginBackListener listener);

    int getLoginType();

    String getLoginToken();

    /** The signed-in user's id, "" when none. */
    String getPassUid();
}
