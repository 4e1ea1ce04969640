package com.jalnoren.managers;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.jalnoren.app.App;
import com.jalnoren.base.BasePlugin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 插件管理：按名字保存 App 注册的插件，把 Activity 的事件分发给每个插件（按注册顺序）；
 * 可见的 Activity 数（App.curShowActNum）从 0 变为 1 时分发 onForeground，回到 0 时分发 onBackground。
 * 一个插件抛出的异常只记入日志，不影响其他插件和 Activity。
 */
public class PluginManager {
    private static final String TAG = "PluginManager";
    private static PluginManager instance;

    private final Map<String, BasePlugin> plugins = new LinkedHashMap<>();

    private PluginManager() {
    }

    public static synchronized PluginManager get() {
        if (instance == null) {
            instance = new PluginManager();
        }
        return instance;
    }

    /**
     * 注册插件（同名的后注册者替换先注册者）
     */
    public synchronized void register(String name, BasePlugin plugin) {
        if (name == null || plugin == null) {
            return;
        }
        plugins.put(name, plugin);
        Log.i(TAG, "register " + name + " -> " + plugin.getClass().getName());
    }

    /**
     * 按名字取插件，不存在时为 null
     */
    public synchronized BasePlugin getPlugin(String name) {
        return name == null ? null : plugins.get(name);
    }

    /**
     * 已注册插件的名字（注册顺序）
     */
    public synchronized List<String> getPluginNames() {
        return Collections.unmodifiableList(new ArrayList<>(plugins.keySet()));
    }

    /**
     * 插件是否存在（已注册）
     */
    public synchronized boolean checkPluginIsExist(String name) {
        return name != null && plugins.containsKey(name);
    }

    private interface Event {
        void send(BasePlugin plugin);
    }

    private void dispatch(String event, Event action) {
        List<Map.Entry<String, BasePlugin>> entries;
        synchronized (this) {
            entries = new ArrayList<>(plugins.entrySet());
        }
        for (Map.Entry<String, BasePlugin> entry : entries) {
            Log.d(TAG, event + " " + entry.getKey());
            try {
                action.send(entry.getValue());
            } catch (Exception e) {
                Log.e(TAG, event + " " + entry.getKey() + " failed", e);
            }
        }
    }

    public void onCreate() {
        dispatch("onCreate", BasePlugin::onCreate);
    }

    /**
     * Activity.onStart（在 App.curShowActNum 加一之后调用）
     */
    public void onStart() {
        dispatch("onStart", BasePlugin::onStart);
        if (App.get().curShowActNum == 1) {
            dispatch("onForeground", BasePlugin::onForeground);
        }
    }

    public void onResume() {
        dispatch("onResume", BasePlugin::onResume);
    }

    public void onResume(final Activity activity) {
        dispatch("onResume(Activity)", plugin -> plugin.onResume(activity));
    }

    public void onPause() {
        dispatch("onPause", BasePlugin::onPause);
    }

    public void onPause(final Activity activity) {
        dispatch("onPause(Activity)", plugin -> plugin.onPause(activity));
    }

    /**
     * Activity.onStop（在 App.curShowActNum 减一之后调用）
     */
    public void onStop() {
        dispatch("onStop", BasePlugin::onStop);
        if (App.get().curShowActNum == 0) {
            dispatch("onBackground", BasePlugin::onBackground);
        }
    }

    public void onDestroy() {
        dispatch("onDestroy", BasePlugin::onDestroy);
    }

    public void onFinish() {
        dispatch("onFinish", BasePlugin::onFinish);
    }

    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        dispatch("onActivityResult", plugin -> plugin.onActivityResult(requestCode, resultCode, data));
    }

    public void onActivityResult(final Activity activity, final int requestCode, final int resultCode, final Intent data) {
        dispatch("onActivityResult(Activity)", plugin -> plugin.onActivityResult(activity, requestCode, resultCode, data));
    }

    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        dispatch("onRequestPermissionsResult", plugin -> plugin.onRequestPermissionsResult(requestCode, permissions, grantResults));
    }

    /**
     * 钥匙链数据读取完成后通知插件
     */
    public void onKeyChainInit() {
        dispatch("onKeyChainInit", BasePlugin::onKeyChainInit);
    }
}
