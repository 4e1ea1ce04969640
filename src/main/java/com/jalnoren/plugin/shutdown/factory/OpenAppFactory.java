package com.jalnoren.plugin.shutdown.factory;

import com.jalnoren.bean.ADMediaBean;
import com.jalnoren.bean.OpenAppBean;
import com.jalnoren.umeng.UmengAnalytics;

/**
 * 退出页广告要打开的应用
 */
public class OpenAppFactory {

    /** 由退出页广告得到要打开的应用（自媒体广告，打开方式为广告的 openType） */
    public static OpenAppBean createOpenAppBean(ADMediaBean adBean) {
        OpenAppBean bean = new OpenAppBean();
        bean.appKey = adBean.getAppKey();
        bean.appName = adBean.getAppName();
        bean.url = adBean.getAppLink();
        bean.type = adBean.getOpenType();
        bean.adType = adBean.getAdType();
        bean.adId = adBean.getAdID();
        return bean;
    }

    /** 上报一个与这个应用有关的事件（应用包名为标签） */
    public static void sendOpenEvent(String eventId, OpenAppBean openApp) {
        UmengAnalytics.get().sendEvent(eventId, openApp.appKey);
    }
}
