package com.jalnoren.plugins.pao;

import com.jalnoren.plugins.interfaces.ISuperApp;

/**
 * 超级 APP：转给插件 "SuperApp"（ISuperApp）；插件不存在时数据为空串，保存什么都不做
 */
public class SuperAppPao {
    private static ISuperApp plugin() {
        return (ISuperApp) BasePao.getPlugin("SuperApp");
    }

    public static void saveChildPackageData(String currentGame, String nowDate) {
        ISuperApp plugin = plugin();
        if (plugin != null) {
            plugin.saveChildPackageData(currentGame, nowDate);
        }
    }

    public static String getSuperAppDatas() {
        ISuperApp plugin = plugin();
        return plugin == null ? "" : plugin.getSuperAppDatas();
    }

    public static String getSuperAppGroupData() {
        ISuperApp plugin = plugin();
        return plugin == null ? "" : plugin.getSuperAppGroupData();
    }

    public static void setSuperAppGroupData(String data) {
        ISuperApp plugin = plugin();
        if (plugin != null) {
            plugin.setSuperAppGroupData(data);
        }
    }

    public static String getDefaultSuperAppData() {
        ISuperApp plugin = plugin();
        return plugin == null ? "" : plugin.getDefaultSuperAppData();
    }
}
