/*
 * Lazily creates two Retrofit implementations of BabyRePluginService: one from ApiManager's
 * default instance, which returns typed response beans, and one from its string instance, which
 * returns raw text bodies.
 */
package com.jalnoren.plugin.replugin.dl;

import com.jalnoren.utils.downloadutils.ApiManager;

public class BabyRePluginManager {

    private static volatile BabyRePluginService instance;
    private static volatile BabyRePluginService stringInstance;

    /**
     * 请求参数bean类型
     */
    public static BabyRePluginService get() {
        // Double-checked locking: the volatile field lets the unlocked read see a fully built
        // service, and the second check inside the lock stops two threads from each creating one.
        if (instance == null) {
            synchronized (BabyRePluginManager.class) {
                if (instance == null) {
                    instance = ApiManager.get().create(BabyRePluginService.class);
                }
            }
        }
        return instance;
    }

    /**
     * 请求参数String类型
     * 用于获取RePlugin下载信息
     */
    public static BabyRePluginService getStringInstance() {
        if (stringInstance == null) {
            synchronized (BabyRePluginManager.class) {
                if (stringInstance == null) {
                    stringInstance = ApiManager.getStringInstance().create(BabyRePluginService.class);
                }
            }
        }
        return stringInstance;
    }

}
