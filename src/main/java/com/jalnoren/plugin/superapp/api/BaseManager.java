package com.jalnoren.plugin.superapp.api;

import com.jalnoren.utils.downloadutils.ApiManager;

/**
 * API 单例管理器
 */
public class BaseManager {

    /**
     * Lazily created Retrofit service, shared by every caller of get().
     */
    private static volatile BaseService instance;

    public static BaseService get() {
        // Double-checked locking: the second null check inside the lock stops two threads each
        // creating a service; volatile stops another thread from seeing a partly built
        // instance.
        if (instance == null) {
            synchronized (BaseManager.class) {
                if (instance == null) {
                    instance = ApiManager.get().create(BaseService.class);
                }
            }
        }
        return instance;
    }
}
