package com.jalnoren.plugin.replugin;

import com.jalnoren.app.App;
import com.jalnoren.base.BasePlugin;
import com.jalnoren.plugin.replugin.callbacks.MyRePluginCallbacks;
import com.jalnoren.plugin.replugin.callbacks.MyRePluginEventCallbacks;
import com.jalnoren.plugin.replugin.update.BabyPluginUpdataManger;
import com.qihoo360.replugin.RePlugin;
import com.qihoo360.replugin.RePluginConfig;

/**
 * RePlugin 插件入口：创建时把回调交给插件框架并请求插件更新信息；
 * 其余方法是插件框架的安装、更新、预加载，插件文件在 BabyPluginC.getPluginPath() 下，名为 包名.jar
 */
public class PluginRePlugin extends BasePlugin {

    @Override
    public void onCreate() {
        super.onCreate();
        App app = App.get();
        RePlugin.App.attachBaseContext(app, new RePluginConfig()
                .setCallbacks(new MyRePluginCallbacks(app))
                .setEventCallbacks(new MyRePluginEventCallbacks(app)));
        BabyPluginUpdataManger.getInstance().requestServiceRePluginUpdateInfo(app);
    }

    /**
     * 已安装插件的版本号，未安装为 -1
     */
    public int getRePluginVersionCode(String pluginPackageName) {
        return RePlugin.getPluginVersion(pluginPackageName);
    }

    public boolean isInstallRePlugin(String pluginPackageName) {
        return RePlugin.isPluginInstalled(pluginPackageName);
    }

    public boolean installRePlugin(String pluginPackageName) {
        return RePlugin.install(BabyPluginC.getPluginPath() + pluginPackageName + ".jar") != null;
    }

    /**
     * 覆盖安装新版本
     */
    public boolean updateRePlugin(String pluginPackageName) {
        return installRePlugin(pluginPackageName);
    }

    public boolean preloadRePlugin(String pluginPackageName) {
        return RePlugin.preload(pluginPackageName);
    }
}
