/*
 * Changes the page-switch animation speed of a ViewPager by replacing its private scroller,
 * through reflection, with a PagerScroller set to the given duration.
 */
package com.jalnoren.plugin.parentcenter.util;

import android.content.Context;
import android.support.v4.view.ViewPager;

import com.jalnoren.plugin.parentcenter.widget.PagerScroller;

import java.lang.reflect.Field;

/**
 * 修改ViewPager.setCurrentItem() 方法的动画速度
 */

public class PagerScrollUtils {

    /**
     * 通过反射调整ViewPager.setCurrentItem()的动画速度
     */
    public static void setPagerScrollDuration(Context context, ViewPager viewPager ,int during){
        try{
            Field mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            PagerScroller scroller = new PagerScroller(context);
            scroller.setScrollDuration(during);
            mScroller.set(viewPager,scroller);
        }
        catch(Exception e){
            // Any failure, such as the field not being found, is only printed, and the pager keeps
            // its own scroller.
            e.printStackTrace();
        }
    }
}
