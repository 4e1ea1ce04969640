package com.jalnoren.base;

import android.app.Activity;
import android.content.Intent;

/**
 * 插件基类：每个插件的入口类继承它，由 App 按名字注册到 PluginManager，
 * PluginManager 把 Activity 的生命周期分发给它。各方法默认什么都不做。
 */
public class BasePlugin {

    /**
     * 插件是否可用（例如所需的 key 是否已配置）；PluginUtil.getPlugin 只返回可用的插件
     */
    public boolean check() {
        return true;
    }

    public void onCreate() {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    /**
     * 带当前 Activity 的 onResume，紧跟在 onResume() 之后
     */
    public void onResume(Activity activity) {
    }

    public void onPause() {
    }

    /**
     * 带当前 Activity 的 onPause，紧跟在 onPause() 之后
     */
    public void onPause(Activity activity) {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    /**
     * Activity.finish 时
     */
    public void onFinish() {
    }

    /**
     * 应用回到前台（可见的 Activity 数从 0 变为 1）
     */
    public void onForeground() {
    }

    /**
     * 应用进入后台（可见的 Activity 数回到 0）
     */
    public void onBackground() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * 带当前 Activity 的 onActivityResult，紧跟在 onActivityResult(int,int,Intent) 之后
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    /**
     * 钥匙链数据读取完成
     */
    public void onKeyChainInit() {
    }
}
