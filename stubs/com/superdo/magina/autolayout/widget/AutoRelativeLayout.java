// Stand-in for the magina auto-layout library's AutoRelativeLayout (com.superdo.magina.autolayout.widget): a plain
// RelativeLayout; sizes given in design units are scaled by util.LayoutUtil where the code asks for it.
package com.superdo.magina.autolayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class AutoRelativeLayout extends RelativeLayout {
    public AutoRelativeLayout(Context context) {
        super(context);
    }

    public AutoRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
