package com.jalnoren.plugin.parentcenter.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 描述：家长中心提示框的共同部分: a message with a confirm and (when it has a text) a cancel button; each button
 * closes the dialog and then runs its listener.
 */
public class ChoiceDialog extends Dialog {
    private final CharSequence message;
    private final CharSequence confirmText;
    private final CharSequence cancelText;
    private View.OnClickListener confirmListener;
    private View.OnClickListener cancelListener;
    protected TextView messageView;
    protected Button confirmButton;
    protected Button cancelButton;

    public ChoiceDialog(Context context, CharSequence message, CharSequence confirmText, CharSequence cancelText) {
        super(context);
        this.message = message;
        this.confirmText = confirmText;
        this.cancelText = cancelText;
    }

    public void setConfirmClickListener(View.OnClickListener listener) {
        confirmListener = listener;
    }

    public void setCancelClickListener(View.OnClickListener listener) {
        cancelListener = listener;
    }

    public CharSequence getMessage() {
        return message;
    }

    /** Runs when the confirm button is pressed, after the dialog closed. */
    protected void onConfirm(View view) {
        if (confirmListener != null) {
            confirmListener.onClick(view);
        }
    }

    /** Runs when the cancel button is pressed, after the dialog closed. */
    protected void onCancel(View view) {
        if (cancelListener != null) {
            cancelListener.onClick(view);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Context context = getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        messageView = new TextView(context);
        messageView.setText(message);
        root.addView(messageView);
        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        if (cancelText != null) {
            cancelButton = new Button(context);
            cancelButton.setText(cancelText);
            cancelButton.setOnClickListener(v -> {
                dismiss();
                onCancel(v);
            });
            buttons.addView(cancelButton);
        }
        confirmButton = new Button(context);
        confirmButton.setText(confirmText);
        confirmButton.setOnClickListener(v -> {
            dismiss();
            onConfirm(v);
        });
        buttons.addView(confirmButton);
        root.addView(buttons);
        setContentView(root);
    }
}
