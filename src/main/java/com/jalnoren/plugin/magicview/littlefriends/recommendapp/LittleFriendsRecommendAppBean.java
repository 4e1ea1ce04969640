package com.jalnoren.plugin.magicview.littlefriends.recommendapp;

import com.jalnoren.plugin.magicview.busand4logo.MagicView4LogoBean;

/**
 * 小伙伴（礼物动画）推荐的应用：appKey、appName，recommendType 为推荐的来源（999 为超级 APP）
 */
public class LittleFriendsRecommendAppBean extends MagicView4LogoBean {
    /** 欢迎页推荐（自有广告） */
    public static final int TYPE_WELCOME_AD = 1;

    public int recommendType;
}
