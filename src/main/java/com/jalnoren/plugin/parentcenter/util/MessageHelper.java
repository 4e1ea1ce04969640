/*
 * Builds one message row from the view_message layout, fills its text from an HTML string, sizes
 * the icon and text through LayoutUtil, and appends the row to a caller-supplied LinearLayout.
 * After layout, the visible text is moved to the vertical position of a hidden text view in the
 * same row.
 */
package com.jalnoren.plugin.parentcenter.util;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnoren.plugin.parentcenter.R;
import com.jalnoren.utils.LayoutUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MessageHelper {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Each call inflates and appends a new row, so repeated calls stack messages in call order. It
     * touches views, so it must run on the UI thread.
     */
    public static void addMessage(Context context, final LinearLayout linearLayout, final String str) {
        if (PatchProxy.proxy(new Object[]{context, linearLayout, str}, null, changeQuickRedirect, true, "do(Context,LinearLayout,String)", new Class[]{Context.class, LinearLayout.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        RelativeLayout relativeLayout = (RelativeLayout) RelativeLayout.inflate(context, R.layout.view_message, null);
        View iconView = relativeLayout.findViewById(R.id.icon);
        final TextView messageView = (TextView) relativeLayout.findViewById(R.id.message);
        final TextView invisibleMessageView = (TextView) relativeLayout.findViewById(R.id.invisible_msg);
        messageView.setText(Html.fromHtml(str));
        LayoutUtil.initLinView(iconView, 20.0f, 20.0f, 24.0f, 0.0f, 20.0f, 0.0f);
        LayoutUtil.initTs(invisibleMessageView, 40);
        LayoutUtil.initTs(messageView, 40, 34);
        LayoutUtil.initRelMargins(messageView, 64.0f, 0.0f, 0.0f, 0.0f);
        // Align the visible message with the hidden measuring text once laid out
        messageView.post(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                messageView.setY(invisibleMessageView.getY());
            }
        });
        // The row was inflated with no parent, so it only gets LinearLayout layout params when it
        // is added here. The margin call that follows relies on those params, so it comes after
        // addView.
        linearLayout.addView(relativeLayout);
        LayoutUtil.initLinMargins(relativeLayout, 0.0f, 48.0f, 0.0f, 0.0f);
    }
}
