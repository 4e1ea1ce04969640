package com.jalnoren.plugin.parentcenter.dialog;

import android.content.Context;
import android.view.View;

import com.jalnoren.plugin.parentcenter.account.AccountManager;

/**
 * 描述：需要登录提示; the type tells the feature that asked (-1: none in particular). "登录" opens the login dialog.
 */
public class LoginRequiredDialog extends ChoiceDialog {
    private final int type;

    public LoginRequiredDialog(Context context, int type) {
        super(context, "该功能需要登录后使用，请先登录。", "登录", "取消");
        this.type = type;
    }

    public int getType() {
        return type;
    }

    @Override
    protected void onConfirm(View view) {
        super.onConfirm(view);
        AccountManager.INSTANCE.showLoginDialog(getContext(), null);
    }
}
