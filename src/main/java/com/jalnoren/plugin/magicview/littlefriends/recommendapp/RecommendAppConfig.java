package com.jalnoren.plugin.magicview.littlefriends.recommendapp;

/**
 * 小伙伴推荐应用的开关：isRecommendDisabled 时点小伙伴不做任何事；isShowingRecommend 为推荐正在显示（这时小伙伴只呼吸）
 */
public class RecommendAppConfig {
    public static boolean isRecommendDisabled = false;
    public static boolean isShowingRecommend = false;
}
