package com.jalnoren.plugins.interfaces;

import android.view.View;

import com.jalnoren.bean.AdConfigItemBean;
import com.jalnoren.interfaces.IBannerCallback;

/**
 * banner 广告源插件（按 AdSourceNames 的名字）的能力
 */
public interface IBanner {
    /** 这个配置能否由本插件展示 */
    boolean checkBanner(AdConfigItemBean config);

    void preloadBanner(AdConfigItemBean config, IBannerCallback callback);

    View createBannerView(AdConfigItemBean config, IBannerCallback callback);
}
