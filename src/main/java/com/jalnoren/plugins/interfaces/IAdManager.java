package com.jalnoren.plugins.interfaces;

import android.view.ViewGroup;

import com.jalnoren.interfaces.IShowOpenScreenCallback;

/**
 * 广告管理插件（"AdManager"）的能力，AdManagerPao 按名字调用：各广告位的开关、默认数据、开屏
 */
public interface IAdManager {
    boolean isStartUpOpen();

    boolean isMediaShutDownOpen();

    boolean isInfixOpen();

    boolean isMediaWelcomReOpen();

    boolean isMediaWelcomReOnlyOne();

    boolean isMediaMvReOpen();

    boolean isAdMvPasterOpen();

    boolean isBannerOpen();

    boolean isMediaStartUpOpen();

    boolean isMediaPushOpen();

    boolean isInspireOpen();

    /** 欢迎页推荐的默认数据（JSON 数组） */
    String getWelReDefaultData();

    /** 移除所有 banner */
    void removeAllBanner();

    void requestAdList(String type);

    /** 在容器中显示开屏广告，结果通过回调返回 */
    void showOpenScreen(ViewGroup viewGroup, IShowOpenScreenCallback callback);
    /** 第三方开屏已准备好，可以展示 */
    boolean canShowStartupAd();
}
