package com.jalnoren.plugin.parentcenter.api;

import com.jalnoren.plugin.account.api.ApiManager;

/**
 * 描述：家长空间接口持有封装类
 */

public class ParentCenterApiHolder {

    /**
     * Created lazily on first use; volatile and read twice, guarded by the class lock.
     */
    private static volatile ParentCenterService service;

    public static ParentCenterService getService() {
        // Double-checked so create runs only once even when several threads call at the same time.
        if (service == null) {
            synchronized (ParentCenterApiHolder.class) {
                if (service == null) {
                    service = ApiManager.get().create(ParentCenterService.class);
                }
            }
        }
        return service;
    }
}
