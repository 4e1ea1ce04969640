/*
 * Preloads, checks and shows open-screen ads through plugins. The ad source type is mapped to a
 * plugin tag by AdSourceNames, and the plugin is fetched from PluginUtil and cast to IOpenScreen.
 * The singleton is also the preload callback, forwarding request and error notifications from
 * plugins to AdEventReporter. Preloading posts the plugin call through UIUtil.postTaskSafely,
 * while ready checks and show calls run on the calling thread. A missing plugin makes each
 * operation do nothing, with false from the ready check.
 */
package com.jalnoren.plugin.admanager.banner;

import android.support.annotation.NonNull;
import android.view.ViewGroup;

import com.jalnoren.bean.AdConfigItemBean;
import com.jalnoren.interfaces.IPreloadOpenScreenCallback;
import com.jalnoren.interfaces.IShowOpenScreenCallback;
import com.jalnoren.plugin.admanager.event.AdEventReporter;
import com.jalnoren.plugins.interfaces.IOpenScreen;
import com.jalnoren.utils.LogUtil;
import com.jalnoren.utils.PluginUtil;
import com.jalnoren.utils.UIUtil;

import org.jetbrains.annotations.NotNull;

public class OpenScreenPreloader implements IPreloadOpenScreenCallback {

    @Override
    public void onRequest(@NonNull String adType) {
        LogUtil.ad("openScreen onRequest:" + adType, 2);
        // Each preload request a plugin reports is forwarded as an analytics event keyed by ad
        // type.
        AdEventReporter.reportGenericEvent(adType);
    }

    @Override
    public void onError(@NotNull String adType, @NotNull String errorMsg) {
        LogUtil.ad("openScreen onError:" + adType + "_" + errorMsg, 2);
        AdEventReporter.reportAdFormatEvent(adType, errorMsg);
    }


    public static OpenScreenPreloader getInstance() {
        return SingletonHolder.instance;
    }

    private OpenScreenPreloader() {
    }

    public void preloadOpenScreen(AdConfigItemBean config) {
        if (config == null)
            return;
        LogUtil.ad("open screen preload:" + config.getAdvertiserType() + " " + config.getAdFormat(), 1);
        String pluginTag = AdSourceNames.getSourceName(config.getAdvertiserType());
        IOpenScreen openScreen = null;
        try {
            // Any exception from the lookup or the cast, such as ClassCastException when the
            // plugin is not an IOpenScreen, is ignored and leaves openScreen null, which the check
            // below logs.
            openScreen = (IOpenScreen) PluginUtil.INSTANCE.getPluginWithoutCheck(pluginTag);
        } catch (Exception e) {
        }
        if (openScreen == null) {
            LogUtil.ad("openscreen preload error:" + pluginTag + " null", 1);
            return;
        }
        // The anonymous Runnable needs an effectively final reference, and openScreen is
        // reassigned above.
        IOpenScreen finalOpenScreen = openScreen;
        UIUtil.postTaskSafely(new Runnable() {
            @Override
            public void run() {
                // Passing this singleton as the callback routes the plugin's onRequest and onError
                // into analytics.
                finalOpenScreen.preloadOpenScreen(config, OpenScreenPreloader.this);
            }

        });

    }

    public boolean isOpenScreenReady(String type) {
        String pluginTag = AdSourceNames.getSourceName(type);
        // Uses getPlugin rather than the preload's unchecked lookup, and the cast here is not
        // guarded by a try block.
        IOpenScreen openScreen = (IOpenScreen) PluginUtil.INSTANCE.getPlugin(pluginTag);
        if (openScreen != null && openScreen.isOpenScreenReady()) {
            return true;
        }
        return false;
    }

    public void showOpenScreen(String type, ViewGroup adContainer, IShowOpenScreenCallback callback) {
        String pluginTag = AdSourceNames.getSourceName(type);
        IOpenScreen openScreen = (IOpenScreen) PluginUtil.INSTANCE.getPlugin(pluginTag);
        if (openScreen != null) {
            openScreen.showOpenScreen(adContainer, callback);
        }
    }

    private static class SingletonHolder {
        private static final OpenScreenPreloader instance = new OpenScreenPreloader();
    }
}
