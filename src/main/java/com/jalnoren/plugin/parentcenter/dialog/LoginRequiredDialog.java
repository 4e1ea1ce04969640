package com.jalnoren.plugin.parentcenter.dialog;

import android.content.Context;

/**
 * 描述：需要登录提示; the type tells the feature that asked (-1: none in particular).
 */
public class LoginRequiredDialog extends ChoiceDialog {
    private final int type;

    public LoginRequiredDialog(Context context, int type) {
        super(context, "该功能需要登录后使用，请先登录。", "知道了", null);
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
