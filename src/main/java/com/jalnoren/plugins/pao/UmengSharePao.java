package com.jalnoren.plugins.pao;

import com.jalnoren.plugins.interfaces.IUmengShare;

/**
 * 分享：转给插件 "UmengShare"（IUmengShare）；插件不存在时各平台都不可分享
 */
public class UmengSharePao {
    public static boolean dataComplete(int platform) {
        IUmengShare plugin = (IUmengShare) BasePao.getPlugin("UmengShare");
        return plugin != null && plugin.dataComplete(platform);
    }

    public static void share(int platform, String title, String content, String imagePath, String url) {
        IUmengShare plugin = (IUmengShare) BasePao.getPlugin("UmengShare");
        if (plugin != null) {
            plugin.share(platform, title, content, imagePath, url);
        }
    }

    public static void shareFromJson(String json) {
        IUmengShare plugin = (IUmengShare) BasePao.getPlugin("UmengShare");
        if (plugin != null) {
            plugin.shareFromJson(json);
        }
    }
}
