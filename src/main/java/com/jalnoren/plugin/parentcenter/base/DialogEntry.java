package com.jalnoren.plugin.parentcenter.base;

import android.app.Dialog;
import android.content.DialogInterface;

/**
 * 描述：弹窗队列中的一项: the dialog and the listener told when it closes.
 */
public class DialogEntry {
    private final Dialog dialog;
    private final DialogInterface.OnDismissListener listener;

    public DialogEntry(Dialog dialog, DialogInterface.OnDismissListener listener) {
        this.dialog = dialog;
        this.listener = listener;
    }

    public Dialog getDialog() {
        return dialog;
    }

    public DialogInterface.OnDismissListener getListener() {
        return listener;
    }
}
