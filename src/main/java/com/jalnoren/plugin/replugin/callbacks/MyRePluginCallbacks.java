/*
 * Subclasses the RePlugin host callbacks; both overrides pass their arguments unchanged to the
 * library defaults and return the library's result, so the library alone decides how to handle an
 * activity whose plug-in is missing or large.
 */
package com.jalnoren.plugin.replugin.callbacks;

import android.content.Context;
import android.content.Intent;

import com.qihoo360.replugin.RePluginCallbacks;

/**
 * MyRePluginCallbacks
 * 扩展插件回调
 */
public class MyRePluginCallbacks extends RePluginCallbacks {
    public MyRePluginCallbacks(Context context) {
        super(context);
    }

    @Override
    public boolean onPluginNotExistsForActivity(Context context, String plugin, Intent intent, int process) {
        return super.onPluginNotExistsForActivity(context, plugin, intent, process);
    }

    /**
     * 加载大插件
     */
    @Override
    public boolean onLoadLargePluginForActivity(Context context, String plugin, Intent intent, int process) {
        return super.onLoadLargePluginForActivity(context, plugin, intent, process);
    }
}
