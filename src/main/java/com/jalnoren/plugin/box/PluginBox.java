package com.jalnoren.plugin.box;

import android.app.Activity;

import com.jalnoren.app.App;
import com.jalnoren.base.BasePlugin;
import com.jalnoren.plugin.box.newapp.NewAppManager;
import com.jalnoren.plugin.box.view.BoxDialog;
import com.jalnoren.plugins.interfaces.IBox;
import com.jalnoren.utils.LogUtil;

/**
 * 本地盒子插件（"Box"）：创建时准备新品与本地应用列表（并请求新品列表），游戏打开本地盒子（openLocalBox）时
 * 应用够多（至少 2 个）就显示盒子
 */
public class PluginBox extends BasePlugin implements IBox {

    @Override
    public void onCreate() {
        NewAppManager.getInstance().prepareLists();
        NewAppManager.getInstance().hasEnoughAds();
    }

    /** 打开本地盒子；返回显示的盒子，应用不够时为 null */
    public BoxDialog openLocalBox() {
        Activity activity = App.get().getCurrentAct();
        if (activity == null || !NewAppManager.getInstance().hasEnoughAds()) {
            LogUtil.e("本地巴士车盒子", "not enough apps");
            return null;
        }
        BoxDialog dialog = new BoxDialog(activity);
        dialog.load();
        return dialog;
    }
}
