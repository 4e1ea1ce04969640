package com.jalnoren.plugins.pao;

import com.jalnoren.plugins.interfaces.IParentCenter;

/**
 * 家长中心：转给插件 "ParentCenter"（IParentCenter）；插件不存在时为未登录，不显示对话框（"0"）
 */
public class ParentCenterPao {
    private static IParentCenter plugin() {
        return (IParentCenter) BasePao.getPlugin("ParentCenter");
    }

    public static boolean isLogin() {
        IParentCenter plugin = plugin();
        return plugin != null && plugin.isLogin();
    }

    public static String getUserPhone() {
        IParentCenter plugin = plugin();
        return plugin == null ? "" : plugin.getUserPhone();
    }

    public static void logout() {
        IParentCenter plugin = plugin();
        if (plugin != null) {
            plugin.logout();
        }
    }

    public static String showUpdateBabyInfoDialog() {
        IParentCenter plugin = plugin();
        return plugin == null ? "0" : plugin.showUpdateBabyInfoDialog();
    }
}
