package com.baidu.wallet.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A wallet screen's title bar: back, title and a right-hand zone with a dot telling of unsaved changes.
 */
public class WalletTitleBar extends LinearLayout {
    private final TextView back;
    private final TextView title;
    private final View notify;

    public WalletTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        back = new TextView(context);
        back.setText("Back");
        title = new TextView(context);
        notify = new TextView(context);
        ((TextView) notify).setText("•");
        notify.setVisibility(GONE);
        addView(back);
        addView(title);
        addView(notify);
    }

    public View getBack() {
        return back;
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    public void setRightImgZone2NotifyVisibility(int visibility) {
        notify.setVisibility(visibility);
    }

    public int getRightImgZone2NotifyVisibility() {
        return notify.getVisibility();
    }
}
