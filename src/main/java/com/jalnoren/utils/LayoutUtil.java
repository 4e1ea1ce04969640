package com.jalnoren.utils;

import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnoren.app.App;

/**
 * 按设计稿尺寸排版：设计稿的短边是 1080，尺寸乘以 屏幕短边 / 1080 得到像素
 */
public class LayoutUtil {

    public static final float DESIGN_SHORT_SIDE = 1080f;

    private LayoutUtil() {
    }

    /** 设计稿的 1 个单位是多少像素 */
    public static float getUnit() {
        DisplayMetrics metrics = App.get().getResources().getDisplayMetrics();
        return Math.min(metrics.widthPixels, metrics.heightPixels) / DESIGN_SHORT_SIDE;
    }

    private static int px(float units) {
        return Math.round(units * getUnit());
    }

    /** 字号（设计单位） */
    public static void initTs(TextView view, float size) {
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, size * getUnit());
    }

    /** 字号：手机用 phoneSize，平板用 tabletSize */
    public static void initTs(TextView view, float phoneSize, float tabletSize) {
        initTs(view, UIUtil.isTablet() ? tabletSize : phoneSize);
    }

    public static void initPadding(View view, float left, float top, float right, float bottom) {
        view.setPadding(px(left), px(top), px(right), px(bottom));
    }

    /** 在 LinearLayout 里的宽高和外边距 */
    public static void initLinView(View view, float width, float height, float left, float top, float right, float bottom) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(px(width), px(height));
        params.setMargins(px(left), px(top), px(right), px(bottom));
        view.setLayoutParams(params);
    }

    /** 在 LinearLayout 里的外边距（宽高不变） */
    public static void initLinMargins(View view, float left, float top, float right, float bottom) {
        LinearLayout.LayoutParams params = view.getLayoutParams() == null
                ? new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                : new LinearLayout.LayoutParams(view.getLayoutParams());
        params.setMargins(px(left), px(top), px(right), px(bottom));
        view.setLayoutParams(params);
    }

    /** 在 RelativeLayout 里的外边距（宽高和对齐规则不变） */
    public static void initRelMargins(View view, float left, float top, float right, float bottom) {
        ViewGroup.LayoutParams old = view.getLayoutParams();
        RelativeLayout.LayoutParams params = old instanceof RelativeLayout.LayoutParams
                ? (RelativeLayout.LayoutParams) old
                : new RelativeLayout.LayoutParams(old == null
                ? new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT) : old);
        params.setMargins(px(left), px(top), px(right), px(bottom));
        view.setLayoutParams(params);
    }

    /** 宽高和外边距，保留原来布局参数的类型 */
    public static void initNormalView(View view, float width, float height, float left, float top, float right, float bottom) {
        ViewGroup.LayoutParams old = view.getLayoutParams();
        ViewGroup.MarginLayoutParams params = old instanceof ViewGroup.MarginLayoutParams
                ? (ViewGroup.MarginLayoutParams) old
                : new ViewGroup.MarginLayoutParams(px(width), px(height));
        params.width = px(width);
        params.height = px(height);
        params.setMargins(px(left), px(top), px(right), px(bottom));
        view.setLayoutParams(params);
    }
}
