package com.jalnoren.plugin.notification;

import com.jalnoren.base.BasePlugin;
import com.jalnoren.plugin.notification.push.PushNotifier;
import com.jalnoren.plugin.notification.push.SelfPushNotifier;

/**
 * 推送插件入口：首次回到前台时请求媒资推送与自推送，进入后台时展示媒资推送通知
 */
public class PluginNotification extends BasePlugin {
    private boolean requested;

    @Override
    public void onForeground() {
        super.onForeground();
        if (requested) {
            return;
        }
        requested = true;
        PushNotifier.getInstance().requestNotification();
        SelfPushNotifier.getInstance().fetchSelfPush();
    }

    @Override
    public void onBackground() {
        super.onBackground();
        PushNotifier.getInstance().showNotification();
    }
}
