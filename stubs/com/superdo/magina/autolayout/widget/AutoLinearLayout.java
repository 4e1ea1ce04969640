// Stand-in for the magina auto-layout library's AutoLinearLayout (com.superdo.magina.autolayout.widget): a plain
// LinearLayout; sizes given in design units are scaled by util.LayoutUtil where the code asks for it.
package com.superdo.magina.autolayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class AutoLinearLayout extends LinearLayout {
    public AutoLinearLayout(Context context) {
        super(context);
    }

    public AutoLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
