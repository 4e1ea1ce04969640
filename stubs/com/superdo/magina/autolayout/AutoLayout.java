// Stand-in for the magina auto-layout library (com.superdo.magina.autolayout.AutoLayout), a layout-scaling helper:
// layouts are drawn for a design screen whose long side is 1920 units; one unit is that many pixels of the real
// screen's long side (e.g. 0.5625 px on a 1080-px-wide landscape phone).
package com.superdo.magina.autolayout;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

public final class AutoLayout {
    /** The long side of the design screen, in units. */
    public static final float DESIGN_LONG_SIDE = 1920f;
    private static float unitSize;

    private AutoLayout() {
    }

    /** Measures the unit on this context's screen (it is measured on the system screen until this is called). */
    public static void init(Context context) {
        unitSize = measure(context.getResources().getDisplayMetrics());
    }

    /** Pixels per design unit. */
    public static float getUnitSize() {
        if (unitSize <= 0) {
            unitSize = measure(Resources.getSystem().getDisplayMetrics());
        }
        return unitSize;
    }

    private static float measure(DisplayMetrics metrics) {
        return Math.max(metrics.widthPixels, metrics.heightPixels) / DESIGN_LONG_SIDE;
    }
}
