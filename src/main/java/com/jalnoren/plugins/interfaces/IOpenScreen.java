package com.jalnoren.plugins.interfaces;

import android.view.ViewGroup;

import com.jalnoren.bean.AdConfigItemBean;
import com.jalnoren.interfaces.IPreloadOpenScreenCallback;
import com.jalnoren.interfaces.IShowOpenScreenCallback;

/**
 * 开屏广告源插件（按 AdSourceNames 的名字）的能力
 */
public interface IOpenScreen {
    /** 这个配置能否由本插件展示 */
    boolean checkBanner(AdConfigItemBean config);

    void preloadOpenScreen(AdConfigItemBean config, IPreloadOpenScreenCallback callback);

    boolean isOpenScreenReady();

    void showOpenScreen(ViewGroup viewGroup, IShowOpenScreenCallback callback);
}
