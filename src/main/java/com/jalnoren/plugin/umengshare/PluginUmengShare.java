package com.jalnoren.plugin.umengshare;

import android.content.Intent;

import com.jalnoren.app.App;
import com.jalnoren.base.BasePlugin;
import com.jalnoren.plugin.umengshare.share.ShareManager;
import com.jalnoren.plugin.umengshare.share2.ShareController;
import com.jalnoren.plugins.interfaces.IUmengShare;

/**
 * 分享插件入口：创建时初始化分享服务并按 meta-data 配置平台，Activity 结果交给分享服务
 */
public class PluginUmengShare extends BasePlugin implements IUmengShare {

    @Override
    public void onCreate() {
        super.onCreate();
        ShareManager.getInstance().init();
        ShareManager.getInstance().configPlatforms();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ShareManager.getInstance().handleActivityResult(requestCode, resultCode, data);
    }

    /**
     * 平台（1 新浪微博，2 QQ，3 微信）的分享参数是否齐全
     */
    @Override
    public boolean dataComplete(int platform) {
        return ShareManager.getInstance().isPlatformConfigured(platform);
    }

    /** 游戏的分享（shareOne）：从当前的 Activity 分享到平台 */
    @Override
    public void share(int platform, String title, String content, String imagePath, String url) {
        ShareManager.getInstance().share(App.get().getCurrentAct(), platform, title, content, imagePath, url);
    }

    /** 活动页请求的分享面板：每次都在当前的 Activity（活动页）上打开，上一次的分享动作先释放 */
    @Override
    public void shareFromJson(String json) {
        ShareController.getInstance().releaseShareAction();
        ShareController.getInstance().shareFromJson(json);
    }
}
