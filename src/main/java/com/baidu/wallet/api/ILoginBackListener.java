package com.baidu.wallet.api;

/**
 * Answer of the host's login provider to a login the wallet asked for.
 */
public interface ILoginBackListener {
    void onSuccess(int userType, String tokenValue);

    void onFail(int errType, String errMsg);
}
