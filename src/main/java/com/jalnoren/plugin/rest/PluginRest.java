package com.jalnoren.plugin.rest;

import android.app.Activity;
import android.content.Intent;

import com.jalnoren.app.App;
import com.jalnoren.base.BasePlugin;
import com.jalnoren.plugins.interfaces.IRest;

/**
 * 休息插件（"Rest"）：计时插件在可玩时长用完、夜间或服务器要求休息时调用，在当前界面上盖一层休息界面
 */
public class PluginRest extends BasePlugin implements IRest {

    /**
     * 休息期间计时每秒都会调用；休息界面已在前台时不再打开
     */
    @Override
    public void showRest() {
        Activity current = App.get().getCurrentAct();
        if (current == null || current instanceof RestActivity) {
            return;
        }
        current.startActivity(new Intent(current, RestActivity.class));
    }

    /**
     * 第一次进入休息：休息界面由紧接着的 showRest 打开，这里没有别的事
     */
    @Override
    public void firstToRest() {
    }

    /**
     * 休息界面没有要预先下载的故事
     */
    @Override
    public void downloadStory() {
    }
}
