package com.jalnoren.plugin.startupview;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.jalnoren.app.App;
import com.jalnoren.base.BasePlugin;
import com.jalnoren.plugin.startupview.ad.StartupAdManager;
import com.jalnoren.plugin.startupview.ad.StartupViewController;
import com.jalnoren.plugin.startupview.view.StartupView;
import com.jalnoren.plugins.interfaces.IStartupView;
import com.jalnoren.utils.GameCallbackManager;
import com.jalnoren.utils.RxBus;

import rx.Observable;
import rx.Subscription;

/**
 * 启动页插件（"StartupView"）：主界面创建时在它的窗口上显示启动页（logo、自有开屏广告或第三方开屏），
 * 启动页结束（回调游戏 END_SPLASH）时移除；主界面暂停、继续时暂停、继续倒计时。启动页在时返回键由它处理。
 */
public class PluginStartupView extends BasePlugin implements IStartupView {
    private StartupViewController controller;
    private Observable<String> gameCallbacks;
    private Subscription subscription;

    @Override
    public void onCreate() {
        controller = new StartupViewController();
        gameCallbacks = RxBus.get().register(GameCallbackManager.TAG, String.class);
        subscription = gameCallbacks.subscribe(json -> {
            if (json != null && json.contains("\"END_SPLASH\"") && controller != null) {
                controller.removeSplash();
            }
        });
        controller.show();
    }

    @Override
    public void onPause(Activity activity) {
        if (controller != null && activity == App.get().mainActivity) {
            controller.pauseSplash();
        }
    }

    @Override
    public void onResume(Activity activity) {
        if (controller != null && activity == App.get().mainActivity) {
            controller.resumeSplash();
        }
    }

    /** 开屏广告的家长验证（请求码 8430）通过后，不再验证，打开推荐的应用 */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 8430 && resultCode == Activity.RESULT_OK) {
            StartupAdManager.INSTANCE.openRecommendApp(false);
        }
    }

    @Override
    public void onDestroy() {
        if (subscription != null) {
            subscription.unsubscribe();
            RxBus.get().unregister(GameCallbackManager.TAG, gameCallbacks);
            subscription = null;
        }
        if (controller != null) {
            controller.stopSplash();
            controller = null;
        }
    }

    /** 启动页显示在主界面窗口上时 */
    @Override
    public boolean isLocalKeyEvent() {
        Activity main = App.get().mainActivity;
        if (main == null || main.getWindow() == null) {
            return false;
        }
        ViewGroup decor = (ViewGroup) main.getWindow().getDecorView();
        for (int i = 0; i < decor.getChildCount(); i++) {
            if (decor.getChildAt(i) instanceof StartupView) {
                return true;
            }
        }
        return false;
    }

    /** 本应用没有九宫格 logo 页 */
    @Override
    public boolean isShowNineLogoView() {
        return false;
    }
}
