/*
 * Hands out one shared PushApi built lazily by ApiManager, so the Retrofit proxy is created once
 * per process unless a patch supplies the result.
 */
package com.jalnoren.plugin.notification.api;

import com.jalnoren.utils.downloadutils.ApiManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * PushApi 的实例获取
 */
public class PushApiHolder {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static volatile PushApi api;

    /**
     * Lazy creation with double-checked locking; api is volatile.
     */
    public static PushApi getApi() {
        // A patched result is returned directly and is not stored in the cached api.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{}, null, changeQuickRedirect, true, "do()", new Class[]{}, PushApi.class);
        if (proxy.isSupported) {
            return (PushApi) proxy.result;
        }
        if (api == null) {
            synchronized (PushApiHolder.class) {
                if (api == null) {
                    api = ApiManager.get().create(PushApi.class);
                }
            }
        }
        return api;
    }
}
