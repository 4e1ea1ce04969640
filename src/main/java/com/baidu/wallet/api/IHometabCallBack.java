package com.baidu.wallet.api;

/**
 * Result of the home tab request: the tab config as JSON text, or an error code and message.
 */
public interface IHometabCallBack {
    void onSuccess(String json);

    void onFail(int errCode, String errMsg);
}
