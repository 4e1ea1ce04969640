/*
 * Connects the plugin lifecycle to SuperAppManager's stored data and exposes that data through
 * ISuperApp. onCreate loads the default data, each move to the foreground reloads super-app and
 * group data, and each move to the background saves both. The getters and setters forward to the
 * same manager singleton. Each overridden method first lets a Robust patch take over through
 * PatchProxy and skips its body when one does.
 */
package com.jalnoren.plugin.superapp;

import com.jalnoren.base.BasePlugin;
import com.jalnoren.plugin.superapp.analysis.SuperAppAnalysis;
import com.jalnoren.plugin.superapp.manger.SuperAppManager;
import com.jalnoren.plugins.interfaces.ISuperApp;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class PluginSuperApp extends BasePlugin implements ISuperApp {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onCreate() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onCreate()", new Class[0], Void.TYPE).isSupported)
            return;

        // Base plugin setup runs before the manager loads its defaults.
        super.onCreate();
        SuperAppManager.get().loadDefaultSuperAppData();
    }

    @Override
    public void onForeground() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onForeground()", new Class[0], Void.TYPE).isSupported)
            return;

        super.onForeground();
        // 读取SuperAppData
        SuperAppManager.get().loadSuperAppData();
        // 读取SuperAppGroupData
        SuperAppManager.get().loadSuperAppGroupData();

    }

    @Override
    public void onBackground() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onBackground()", new Class[0], Void.TYPE).isSupported)
            return;

        super.onBackground();
        // 写入SuperAppData
        SuperAppManager.get().saveSuperAppData();
        // 写入SuperAppGroupData
        SuperAppManager.get().saveSuperAppGroupData();


    }

    /* 保存子项目分包数据 */
    @Override
    public void saveChildPackageData(String currentGame, String nowDate) {
        if (PatchProxy.proxy(new Object[]{currentGame, nowDate}, this, changeQuickRedirect, false, "saveChildPackageData(String,String)", new Class[]{String.class, String.class}, Void.TYPE).isSupported)
            return;

        // Caches the current game and date first, then sends any package analytics data still
        // stored locally.
        SuperAppManager.get().setSuperAppDataToCache(currentGame, nowDate);
        //处理未上报的分包打点数据
        SuperAppAnalysis.sendSubmitDataLocal();
    }

    /* 获取超级APP内的子应用数据 */
    @Override
    public String getSuperAppDatas() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getSuperAppDatas()", new Class[0], String.class);
        if (result.isSupported)
            return (String) result.result;

        // Passes the manager's string through without changing it.
        return SuperAppManager.get().getSuperAppDatas();
    }

    @Override
    public String getSuperAppGroupData() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getSuperAppGroupData()", new Class[0], String.class);
        if (result.isSupported)
            return (String) result.result;
        return SuperAppManager.get().getSuperAppGroupData();
    }

    @Override
    public void setSuperAppGroupData(final String data) {
        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, "setSuperAppGroupData(String)", new Class[]{String.class}, Void.TYPE).isSupported)
            return;

        // Forwards data unchanged; final only prevents reassignment inside this method.
        SuperAppManager.get().setSuperAppGroupData(data);
    }

    @Override
    public String getDefaultSuperAppData() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getDefaultSuperAppData()", new Class[0], String.class);
        if (result.isSupported)
            return (String) result.result;
        // Passes the manager's default data string through without changing it.
        return SuperAppManager.get().getDefaultSuperAppData();
    }
}
