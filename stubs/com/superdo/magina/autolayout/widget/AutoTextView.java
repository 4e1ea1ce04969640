// Stand-in for the magina auto-layout library's AutoTextView (com.superdo.magina.autolayout.widget): a plain
// TextView; sizes given in design units are scaled by util.LayoutUtil where the code asks for it.
package com.superdo.magina.autolayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class AutoTextView extends TextView {
    public AutoTextView(Context context) {
        super(context);
    }

    public AutoTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
