package com.baidu.wallet.base.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The wallet's message dialog: a text and one or two buttons whose taps go to plain click listeners.
 */
public class PromptDialog extends Dialog {
    private final TextView message;
    private final Button positive;
    private final Button negative;

    public PromptDialog(Context context) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        message = new TextView(context);
        positive = new Button(context);
        negative = new Button(context);
        negative.setVisibility(View.GONE);
        root.addView(message);
        root.addView(negative);
        root.addView(positive);
        setContentView(root);
    }

    public void setMessage(String text) {
        message.setText(text);
    }

    public CharSequence getMessage() {
        return message.getText();
    }

    public void setPositiveBtn(String text, View.OnClickListener listener) {
        positive.setText(text);
        positive.setOnClickListener(listener);
    }

    public void setNegativeBtn(String text, View.OnClickListener listener) {
        negative.setText(text);
        negative.setOnClickListener(listener);
        negative.setVisibility(View.VISIBLE);
    }

    public Button getPositiveButton() {
        return positive;
    }

    public Button getNegativeButton() {
        return negative;
    }
}
