// Stand-in for the magina autolayout library (layout scaling to a 1920-pixel design width), which no registry
// serves: only the members the code calls.
package com.superdo.magina.autolayout;

import android.content.res.Resources;
import android.util.DisplayMetrics;

public final class AutoLayout {
    /** The long side of the design the layouts were drawn for, in pixels. */
    public static final float DESIGN_WIDTH = 1920f;

    private AutoLayout() {
    }

    /** Pixels per design unit on this screen: its long side over the design's. */
    public static float getUnitSize() {
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        return Math.max(dm.widthPixels, dm.heightPixels) / DESIGN_WIDTH;
    }
}
