/*
 * Receives ad-config results: open-screen and banner item lists arrive in separate calls, and
 * errors arrive through onFail with a message.
 */
package com.jalnoren.plugin.admanager.callback;

import com.jalnoren.bean.AdConfigItemBean;

import java.util.List;

/**
 * 请求广告配置的回调
 **/
public interface AdConfigCallback {
    //开屏数据返回
    void onStartUpSuccess(List<AdConfigItemBean> adConfigItemBeanList);

    //Banner数据返回
    void onBannerSuccess(List<AdConfigItemBean> adConfigItemBeanList);

    void onFail(String error);
}
