/*
 * Receives the key, ad token and region from a token request, or an error text.
 */
package com.jalnoren.plugin.admanager.callback;

/**
 * 请求参数的回调接口
 **/
public interface TokenCallback {
    void onSuccess(String key, String adToken, String region);

    void onFail(String s);
}
