package com.jalnoren.plugin.admanager.event;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * banner 在界面上的位置
 */
public class AdPosition {
    /** 左上 */
    public static final int POS_TOP_LEFT = 1;
    /** 顶部居中 */
    public static final int POS_TOP_CENTER = 2;

    /**
     * 按位置给出加到 Activity 内容区的布局参数（宽高自适应）
     */
    public static FrameLayout.LayoutParams createLayoutParams(int position) {
        int gravity = position == POS_TOP_CENTER ? Gravity.TOP | Gravity.CENTER_HORIZONTAL : Gravity.TOP | Gravity.LEFT;
        return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, gravity);
    }
}
