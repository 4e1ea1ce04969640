// Stand-in for the magina auto-layout library's view helper (com.superdo.magina.autolayout.util.LayoutUtil): sizes
// and margins given in design units (see AutoLayout) become pixels on this screen. A width or height of 0 keeps the
// view's own; 4RL gives the view RelativeLayout params, 4LL LinearLayout params, when it has no margin params yet.
package com.superdo.magina.autolayout.util;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.superdo.magina.autolayout.AutoLayout;

public final class LayoutUtil {
    private LayoutUtil() {
    }

    public static void adapterView4RL(View view, float width, float height) {
        adapterView4RL(view, width, height, 0f, 0f, 0f, 0f);
    }

    public static void adapterView4RL(View view, float width, float height, float left, float top, float right, float bottom) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (!(params instanceof ViewGroup.MarginLayoutParams)) {
            params = params == null ? new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    : new RelativeLayout.LayoutParams(params);
        }
        apply(view, (ViewGroup.MarginLayoutParams) params, width, height, left, top, right, bottom);
    }

    public static void adapterView4RL(View view, int width, int height, float left, float top, float right, float bottom) {
        adapterView4RL(view, (float) width, (float) height, left, top, right, bottom);
    }

    public static void adapterView4RL(View view, int width, int height, int left, int top, float right, float bottom) {
        adapterView4RL(view, (float) width, (float) height, (float) left, (float) top, right, bottom);
    }

    public static void adapterView4LL(View view, float width, float height, float left, float top, float right, float bottom) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (!(params instanceof ViewGroup.MarginLayoutParams)) {
            params = params == null ? new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    : new LinearLayout.LayoutParams(params);
        }
        apply(view, (ViewGroup.MarginLayoutParams) params, width, height, left, top, right, bottom);
    }

    public static void adapterView4LL(View view, int width, int height, float left, float top, float right, float bottom) {
        adapterView4LL(view, (float) width, (float) height, left, top, right, bottom);
    }

    /** Text size in design units. */
    public static void adapterTextSize(TextView view, int size) {
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, size * AutoLayout.getUnitSize());
    }

    private static void apply(View view, ViewGroup.MarginLayoutParams params, float width, float height,
                              float left, float top, float right, float bottom) {
        float unit = AutoLayout.getUnitSize();
        if (width != 0) {
            params.width = Math.round(width * unit);
        }
        if (height != 0) {
            params.height = Math.round(height * unit);
        }
        params.setMargins(Math.round(left * unit), Math.round(top * unit), Math.round(right * unit), Math.round(bottom * unit));
        view.setLayoutParams(params);
    }
}
