package com.jalnoren.plugin.parentcenter.dialog;

import android.content.Context;
import android.view.View;

/**
 * 描述：分包删除确认: how many sub-packages and how much space the clean-up frees.
 */
public class DeleteConfirmDialog extends ChoiceDialog {

    public DeleteConfirmDialog(Context context, String num, String size) {
        super(context, "确定删除选中的" + num + "个分包（" + size + "）吗？删除后再次使用需要重新下载。", "删除", "取消");
    }

    public void setOnConfirmClickListener(View.OnClickListener listener) {
        setConfirmClickListener(listener);
    }

    public void setOnCancelClickListener(View.OnClickListener listener) {
        setCancelClickListener(listener);
    }
}
