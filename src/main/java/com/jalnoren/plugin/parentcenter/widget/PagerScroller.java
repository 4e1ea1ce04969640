package com.jalnoren.plugin.parentcenter.widget;

import android.content.Context;
import android.widget.Scroller;

/**
 * 描述：ViewPager 滚动器 with a fixed scroll duration.
 */
public class PagerScroller extends Scroller {
    private int scrollDuration = 250;

    public PagerScroller(Context context) {
        super(context);
    }

    public void setScrollDuration(int duration) {
        scrollDuration = duration;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        super.startScroll(startX, startY, dx, dy, scrollDuration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, scrollDuration);
    }
}
