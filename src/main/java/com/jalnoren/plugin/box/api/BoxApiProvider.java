/*
 * Lazily creates one shared BoxApi from ApiManager with double-checked locking; volatile lets
 * threads that skip the lock see the finished instance.
 */
package com.jalnoren.plugin.box.api;

import com.jalnoren.utils.downloadutils.ApiManager;

public class BoxApiProvider {

    private static volatile BoxApi api;

    public static BoxApi getApi() {
        if (api == null) {
            synchronized (BoxApiProvider.class) {
                if (api == null) {
                    api = ApiManager.get().create(BoxApi.class);
                }
            }
        }
        return api;
    }

}
