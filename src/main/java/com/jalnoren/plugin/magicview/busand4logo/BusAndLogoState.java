package com.jalnoren.plugin.magicview.busand4logo;

/**
 * 巴士和 Logo 动画的状态：logoState 为首页上 Logo 的状态（0 为没有可以指的 Logo），
 * playing 为巴士和 Logo 动画刚刚播放过（小伙伴这时只重新开始呼吸动画）
 */
public class BusAndLogoState {
    public static int logoState = 0;
    public static boolean playing = false;
}
