package com.jalnoren.plugin.webview;

import android.app.Activity;
import android.content.Intent;

import com.jalnoren.app.App;
import com.jalnoren.base.BasePlugin;
import com.jalnoren.bean.CampaignBean;
import com.jalnoren.plugins.interfaces.IWebView;

/**
 * 网页插件（"WebView"）：游戏的打开活动（Open/openActivity）和欢迎页活动的点击打开活动页
 */
public class PluginWebView extends BasePlugin implements IWebView {

    /** 从当前的 Activity 打开活动页，没有时从应用在新任务中打开 */
    @Override
    public void showCampaignWebviewActivity(CampaignBean campaignBean) {
        Intent intent = new Intent(App.get(), CampaignWebViewActivity.class)
                .putExtra(CampaignWebViewActivity.EXTRA_URL, campaignBean.getUrl());
        Activity current = App.get().getCurrentAct();
        if (current != null) {
            current.startActivity(intent);
        } else {
            App.get().startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
