/*
 * Reports whether the ad-switch config request finished, with an error message on failure.
 */
package com.jalnoren.plugin.admanager.callback;

/**
 * 请求广告开关配置回调
 **/
public interface ConfigCallback {
    void onSuccess();

    void onFail(String error);
}
