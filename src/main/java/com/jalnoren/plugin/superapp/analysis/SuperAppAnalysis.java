/*
 * Reports four data events (submit to local, submit to server, remote fetch success, remote fetch
 * failure) to two analytics services. Each static method records its event with Aiolos and then
 * sends it to Umeng, taking each service's key from its own constants interface; those interfaces
 * hold equal strings but must be edited separately.
 */
package com.jalnoren.plugin.superapp.analysis;

import com.jalnoren.analytics.AiolosAnalytics;
import com.jalnoren.umeng.UmengAnalytics;

/**
 * 泛型数据：友盟/Aiolos数据上报
 */
public class SuperAppAnalysis {

    /**
     * 提交数据到本地时上报
     */
    public static void sendSubmitDataLocal() {
        // Aiolos is called first, so if that call throws, the Umeng event is not sent.
        AiolosAnalytics.get().recordEvent(SuperAppAiolos.SUBMIT_DATA_LOCAL);
        UmengAnalytics.get().sendEvent(SuperAppUmKey.SUBMIT_DATA_LOCAL);
    }

    /**
     * 提交数据到服务器时上报
     */
    public static void sendSubmitDataServer() {
        AiolosAnalytics.get().recordEvent(SuperAppAiolos.SUBMIT_DATA_SERVER);
        UmengAnalytics.get().sendEvent(SuperAppUmKey.SUBMIT_DATA_SERVER);
    }

    /**
     * 获取远程数据成功上报
     */
    public static void sendGetDataSuccessfully() {
        AiolosAnalytics.get().recordEvent(SuperAppAiolos.GET_DATA_SUCCESSFULLY);
        UmengAnalytics.get().sendEvent(SuperAppUmKey.GET_DATA_SUCCESSFULLY);
    }

    /**
     * 获取远程数据失败上报
     */
    public static void sendGetDataFailed() {
        AiolosAnalytics.get().recordEvent(SuperAppAiolos.GET_DATA_FAILED);
        UmengAnalytics.get().sendEvent(SuperAppUmKey.GET_DATA_FAILED);
    }

}
