package com.jalnoren.plugin.magicview.common;

import com.jalnoren.bean.OpenAppBean;
import com.jalnoren.plugin.magicview.busand4logo.MagicView4LogoBean;

/**
 * 小伙伴推荐的应用 → 打开应用所用的 OpenAppBean
 */
public class MagicViewRecommendHelper {

    public static OpenAppBean buildRecommendApp(MagicView4LogoBean app) {
        OpenAppBean bean = new OpenAppBean();
        bean.appKey = app.appKey;
        bean.appName = app.appName;
        return bean;
    }
}
