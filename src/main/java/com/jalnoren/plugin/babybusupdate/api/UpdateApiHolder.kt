package com.jalnoren.plugin.babybusupdate.api

import com.jalnoren.utils.downloadutils.ApiManager

/**
 * API 服务类
 */
object UpdateApiHolder {
    private var service: UpdateService? = null
    private var stringServiceInstance: UpdateService? = null

    /**
     * 获取接口实现类
     */
    val stringService: UpdateService?
        get() {
            // Double-checked init under the class lock: the second null check stops two threads
            // from both creating a service. The String-converter instance is kept apart from get().
            if (stringServiceInstance == null) {
                synchronized(UpdateApiHolder::class.java) {
                    if (stringServiceInstance == null) {
                        stringServiceInstance = ApiManager.getStringInstance().create(UpdateService::class.java)
                    }
                }
            }
            return stringServiceInstance
        }

    /**
     * 获取接口实现类
     */
    fun get(): UpdateService? {
        if (service == null) {
            synchronized(UpdateApiHolder::class.java) {
                if (service == null) {
                    service = ApiManager.get().create(UpdateService::class.java)
                }
            }
        }
        return service
    }

}
