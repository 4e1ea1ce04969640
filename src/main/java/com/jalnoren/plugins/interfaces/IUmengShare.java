package com.jalnoren.plugins.interfaces;

/**
 * 分享插件（"UmengShare"）的能力，UmengSharePao 按名字调用
 */
public interface IUmengShare {
    /** 平台（1 新浪，2 QQ，3 微信）的分享参数是否齐全 */
    boolean dataComplete(int platform);

    /** 分享到平台（编号同 dataComplete） */
    void share(int platform, String title, String content, String imagePath, String url);

    /** 打开后台配置的分享面板（活动页的脚本请求） */
    void shareFromJson(String json);
}
