package com.jalnoren.plugin.magicview;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jalnoren.app.App;
import com.jalnoren.base.BasePlugin;
import com.jalnoren.managers.PluginManager;
import com.jalnoren.plugin.magicview.campaign.store.CampaignManager;
import com.jalnoren.plugin.magicview.common.MagicViewMessageBean;
import com.jalnoren.plugin.magicview.common.MagicViewRecommendHelper;
import com.jalnoren.plugin.magicview.common.MagicViewState;
import com.jalnoren.plugin.magicview.littlefriends.LittleFriendsAnimationController;
import com.jalnoren.plugin.magicview.littlefriends.recommendapp.LittleFriendsRecommendAppBean;
import com.jalnoren.plugin.magicview.littlefriends.recommendapp.RecommendAppManager;
import com.jalnoren.plugin.magicview.parentcenter.ParentCenterEntry;
import com.jalnoren.plugin.magicview.windowflow.WindowFlowManager;
import com.jalnoren.utils.GameCallbackManager;
import com.jalnoren.utils.MarketUtil;
import com.jalnoren.utils.RxBus;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 魔法矩阵插件（"MagicView"）：主界面创建时在它的内容之上放首页的家长中心按钮和小伙伴，请求活动；
 * 启动页结束后（没有启动页插件时立即）依次走启动窗口：更新 → 宝宝信息 → 欢迎页活动 → 回到首页。
 * 回到首页时显示家长中心按钮，小伙伴开始动画；主界面暂停时小伙伴停下，回到前台时（已在首页）重新开始。
 * 点小伙伴的礼物（消息 13）打开推荐的应用。
 */
public class PluginMagicView extends BasePlugin {
    public static final String MAGIC_VIEW_EVENT = "MAGIC_VIEW";
    /** 小伙伴点礼物时发的消息 */
    private static final int MESSAGE_GIFT_CLICKED = 13;

    /** 魔法矩阵创建的时间（毫秒），0 为还没有创建 */
    public static long initMagicViewTime = 0;
    /** 在游戏中（不在首页）：小伙伴不播放动画和声音 */
    public static boolean isAtGame = false;

    private Activity main;
    private ParentCenterEntry parentCenterEntry;
    private LittleFriendsAnimationController littleFriends;
    private WindowFlowManager windowFlowManager;
    private Observable<String> gameCallbacks;
    private Subscription splashSubscription;
    private Observable<MagicViewMessageBean> messages;
    private Subscription messageSubscription;

    @Override
    public void onCreate() {
        Activity activity = App.get().mainActivity;
        if (activity == null || activity == main) {
            return;
        }
        main = activity;
        initMagicViewTime = System.currentTimeMillis();
        MagicViewState.setReady(false);
        ViewGroup content = activity.findViewById(android.R.id.content);
        View home = LayoutInflater.from(activity).inflate(R.layout.magicview_home, content, false);
        content.addView(home);
        parentCenterEntry = new ParentCenterEntry((ImageView) home.findViewById(R.id.magicview_parent_center));
        littleFriends = new LittleFriendsAnimationController((LinearLayout) home.findViewById(R.id.magicview_little_friends));
        littleFriends.loadSvga();
        messages = RxBus.get().register(MAGIC_VIEW_EVENT, MagicViewMessageBean.class);
        messageSubscription = messages.observeOn(AndroidSchedulers.mainThread()).subscribe(this::onMessage);
        CampaignManager.getInstance().requestCampaigns();
        if (PluginManager.get().checkPluginIsExist("StartupView")) {
            // 启动窗口在启动页结束（回调游戏 END_SPLASH）后开始
            gameCallbacks = RxBus.get().register(GameCallbackManager.TAG, String.class);
            splashSubscription = gameCallbacks.observeOn(AndroidSchedulers.mainThread()).subscribe(json -> {
                if (json != null && json.contains("\"END_SPLASH\"") && windowFlowManager == null && main != null) {
                    windowFlowManager = new WindowFlowManager(this);
                }
            });
        } else {
            windowFlowManager = new WindowFlowManager(this);
        }
    }

    /**
     * 启动窗口都已过去：显示首页（家长中心按钮、小伙伴）
     */
    public void goBackToHomePage() {
        if (main == null) {
            return;
        }
        isAtGame = false;
        MagicViewState.setReady(true);
        parentCenterEntry.show();
        littleFriends.startIdleAnimation();
    }

    @Override
    public void onPause(Activity activity) {
        if (activity == main) {
            littleFriends.stopAnimation();
        }
    }

    @Override
    public void onResume(Activity activity) {
        if (activity == main && MagicViewState.isReady()) {
            littleFriends.restartAnimations();
        }
    }

    @Override
    public void onDestroy() {
        if (main == null) {
            return;
        }
        littleFriends.stopAnimation();
        if (windowFlowManager != null) {
            windowFlowManager.unregisterEvents();
            // a new Main (the game started again in this process) runs its own start-up windows
            windowFlowManager = null;
        }
        if (splashSubscription != null) {
            splashSubscription.unsubscribe();
            RxBus.get().unregister(GameCallbackManager.TAG, gameCallbacks);
            splashSubscription = null;
        }
        messageSubscription.unsubscribe();
        RxBus.get().unregister(MAGIC_VIEW_EVENT, messages);
        MagicViewState.setReady(false);
        main = null;
    }

    private void onMessage(MagicViewMessageBean message) {
        if (message == null || message.type != MESSAGE_GIFT_CLICKED || main == null) {
            return;
        }
        LittleFriendsRecommendAppBean app = RecommendAppManager.getInstance().getRecommendApp();
        if (app != null) {
            littleFriends.playAnimationByType(MESSAGE_GIFT_CLICKED, "");
            MarketUtil.openRecommendApp(MagicViewRecommendHelper.buildRecommendApp(app));
        }
    }
}
