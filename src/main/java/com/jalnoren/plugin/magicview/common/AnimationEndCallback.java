package com.jalnoren.plugin.magicview.common;

/**
 * 一段动画播放完毕时的回调（由小伙伴的逐帧回调在这段动画的最后一帧调用）
 */
public interface AnimationEndCallback {
    void onAnimationEnd();
}
