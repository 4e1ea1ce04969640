package com.jalnoren.plugin.parentcenter.dialog;

import android.content.Context;
import android.view.View;

import com.jalnoren.plugin.parentcenter.callback.ConfirmDialogListener;

/**
 * 描述：流量下载确认: the reminder videos are to be downloaded over mobile data.
 */
public class ConfirmDialog extends ChoiceDialog {
    private final ConfirmDialogListener listener;

    public ConfirmDialog(Context context, ConfirmDialogListener listener) {
        super(context, "当前为移动网络，下载提醒视频将消耗流量，是否继续？", "继续下载", "取消");
        this.listener = listener;
    }

    @Override
    protected void onConfirm(View view) {
        super.onConfirm(view);
        if (listener != null) {
            listener.confirm();
        }
    }

    @Override
    protected void onCancel(View view) {
        super.onCancel(view);
        if (listener != null) {
            listener.cancel();
        }
    }
}
