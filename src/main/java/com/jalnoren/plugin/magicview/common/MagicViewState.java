package com.jalnoren.plugin.magicview.common;

import com.jalnoren.app.App;
import com.jalnoren.plugin.magicview.PluginMagicView;
import com.jalnoren.plugin.magicview.campaign.store.CampaignManager;
import com.jalnoren.plugin.magicview.campaign.store.CampaignShowCounter;
import com.jalnoren.plugin.magicview.littlefriends.recommendapp.LittleFriendsRecommendAppBean;
import com.jalnoren.plugin.magicview.littlefriends.recommendapp.RecommendAppConfig;
import com.jalnoren.plugin.magicview.littlefriends.recommendapp.RecommendAppManager;
import com.jalnoren.utils.KeyChainUtil;

import java.util.Date;

import jonathanfinerty.once.Once;

/**
 * 魔法矩阵（首页）的状态
 */
public class MagicViewState {
    private static final long DAY_MILLIS = 24 * 60 * 60 * 1000L;

    private static volatile boolean ready;

    /**
     * 启动时的窗口（更新、宝宝信息、欢迎页活动）都已过去，回到了首页
     */
    public static boolean isReady() {
        return ready;
    }

    public static void setReady(boolean isReady) {
        ready = isReady;
    }

    /**
     * 首页显示着：已回到首页，且不在游戏中
     */
    public static boolean isShown() {
        return ready && !PluginMagicView.isAtGame;
    }

    /**
     * 欢迎页活动可以显示：不在游戏中，且它的显示次数还没有用完。可以时就用掉一次（接着就显示它）
     */
    public static boolean isWelcomeAllowed() {
        return !PluginMagicView.isAtGame
                && CampaignShowCounter.getInstance().consumeShow(CampaignManager.getInstance().getCampaignByType(CampaignManager.TYPE_WELCOME));
    }

    /**
     * 小伙伴要拿出礼物：推荐没有关掉，有还没安装的推荐应用，且它的礼物动画 24 小时内没有播放过
     * （礼物动画开始时记下时间：超级 APP 的推荐记在 Once，其余有 SD 卡时记在钥匙链，否则记在 Once）
     */
    public static boolean shouldShowGift() {
        if (RecommendAppConfig.isRecommendDisabled || !RecommendAppManager.getInstance().isRecommendAvailable()) {
            return false;
        }
        LittleFriendsRecommendAppBean app = RecommendAppManager.getInstance().getRecommendApp();
        if (app == null) {
            return false;
        }
        long lastShown = 0;
        if (app.recommendType == 999) {
            lastShown = time(Once.lastDone("show_little_friends_super_recommend_app"));
        } else if (App.writeSDCard) {
            try {
                lastShown = Long.parseLong(KeyChainUtil.get().getKeyChain("show_little_friends_recommend_app", "0"));
            } catch (Exception e) {
                lastShown = 0;
            }
        } else {
            lastShown = time(Once.lastDone("show_little_friends_recommend_app"));
        }
        return System.currentTimeMillis() - lastShown >= DAY_MILLIS;
    }

    private static long time(Date date) {
        return date == null ? 0 : date.getTime();
    }
}
