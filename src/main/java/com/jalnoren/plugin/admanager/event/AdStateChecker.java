package com.jalnoren.plugin.admanager.event;

import com.jalnoren.utils.SpUtil;

/**
 * 读广告开关（AdSwitchManager 存的值，"1" 为开）
 */
public class AdStateChecker {

    /**
     * banner 的关闭按钮（第三方广告开关 closeBannerState，存为 admanager_4）
     */
    public static boolean isAdManagerEnabled() {
        return "1".equals(SpUtil.getString("admanager_4", "0"));
    }

    /**
     * 第三方 banner
     */
    public static boolean isThirdBannerEnabled() {
        return "1".equals(SpUtil.getString("thirdad_banner_state", "0"));
    }
}
