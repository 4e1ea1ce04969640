/*
 * Lazily creates and caches two PayService proxies, one from ApiManager.get() and one from
 * ApiManager.getStringInstance(), so callers share a single instance of each.
 */
package com.jalnoren.plugin.payview.api;

import com.jalnoren.utils.downloadutils.ApiManager;

/**
 * @描述：API管理类 提供PayService的单例获取
 */
public class VipApi {

    //实例
    private static PayService payService;

    //获取实例.....
    public static PayService getPayService() {
        if (payService == null) {
            // The second null check inside the lock on VipApi.class stops two threads that both
            // saw null from each creating a service.
            synchronized (VipApi.class) {
                if (payService == null) {
                    payService = ApiManager.get().create(PayService.class);
                }
            }
        }
        return payService;
    }

    private static PayService stringPayService;

    public static PayService getStringPayService(){
        if (stringPayService == null) {
            synchronized (VipApi.class) {
                if (stringPayService == null) {
                    stringPayService = ApiManager.getStringInstance().create(PayService.class);
                }
            }
        }
        return stringPayService;
    }

}
