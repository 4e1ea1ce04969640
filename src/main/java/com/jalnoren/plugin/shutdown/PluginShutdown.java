package com.jalnoren.plugin.shutdown;

import android.app.Activity;
import android.text.TextUtils;

import com.jalnoren.app.App;
import com.jalnoren.base.BasePlugin;
import com.jalnoren.bean.ADMediaBean;
import com.jalnoren.plugin.shutdown.dialog.BaseExitDialog;
import com.jalnoren.plugin.shutdown.dialog.ExitMediaDialog;
import com.jalnoren.plugins.interfaces.IShutdown;
import com.jalnoren.plugins.pao.AdManagerPao;
import com.jalnoren.plugins.pao.BBAdSystemPao;
import com.jalnoren.utils.LogUtil;
import com.google.gson.Gson;

import java.util.Arrays;

/**
 * 退出插件（"Shutdown"）：用户离开游戏时，退出页广告开着且有广告（自有的暂停页广告 "2"，否则本地 apk 推荐）就显示
 * 退出对话框，否则直接退出
 */
public class PluginShutdown extends BasePlugin implements IShutdown {
    private static final String TAG = "PluginShutdown";

    /**
     * 显示退出对话框；返回显示的对话框，没有可显示的广告时退出应用并返回 null
     */
    public ExitMediaDialog showExitDialog() {
        ADMediaBean adBean = AdManagerPao.isMediaShutDownOpen() ? findAd() : null;
        Activity activity = App.get().getCurAct();
        if (adBean == null || activity == null) {
            BaseExitDialog.exitApp();
            return null;
        }
        ExitMediaDialog dialog = new ExitMediaDialog.Builder(activity).build(adBean);
        dialog.show();
        // 本地 apk 推荐（未安装、玩过、未打开）记一次展示
        if (Arrays.asList("uninstall", "enjoy", "unopened").contains(adBean.getAdType())) {
            BBAdSystemPao.saveLocalApkData("2", adBean.getAppKey(), adBean.getAdType());
        }
        return dialog;
    }

    private ADMediaBean findAd() {
        String data = BBAdSystemPao.getADData("2");
        if (TextUtils.isEmpty(data)) {
            data = BBAdSystemPao.getLocalApkData("2");
        }
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        try {
            ADMediaBean bean = new Gson().fromJson(data, ADMediaBean.class);
            return bean == null || TextUtils.isEmpty(bean.getLocalImagePath()) ? null : bean;
        } catch (Exception e) {
            LogUtil.e(TAG, "exit ad: " + e);
            return null;
        }
    }

    /** 超级 APP 中退出游戏：与离开游戏相同 */
    @Override
    public void exitGameForSuperApp() {
        showExitDialog();
    }
}
