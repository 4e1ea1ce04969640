package com.jalnoren.plugins.interfaces;

import com.jalnoren.bean.GoogleDataBean;

/**
 * 国际版广告插件（"GoogleAd"）的能力，GoogleAdPao 按名字调用
 */
public interface IGoogleAd {
    String getADData(String type);

    void handleLocalData(String type);

    void onHandleGoogleData(GoogleDataBean response, String type);
}
