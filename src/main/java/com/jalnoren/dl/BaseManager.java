package com.jalnoren.dl;

import com.jalnoren.utils.downloadutils.ApiManager;

/**
 * API 单例管理器（与 plugin.superapp.api.BaseManager 同样的做法）：get() 的回复以 Gson 解析，
 * getStringInstance() 的回复是原样的文字
 */
public class BaseManager {

    private static volatile BaseService instance;
    private static volatile BaseService stringInstance;

    public static BaseService get() {
        if (instance == null) {
            synchronized (BaseManager.class) {
                if (instance == null) {
                    instance = ApiManager.get().create(BaseService.class);
                }
            }
        }
        return instance;
    }

    public static BaseService getStringInstance() {
        if (stringInstance == null) {
            synchronized (BaseManager.class) {
                if (stringInstance == null) {
                    stringInstance = ApiManager.getStringInstance().create(BaseService.class);
                }
            }
        }
        return stringInstance;
    }
}
