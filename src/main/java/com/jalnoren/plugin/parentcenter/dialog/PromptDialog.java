package com.jalnoren.plugin.parentcenter.dialog;

import android.content.Context;
import android.view.View;

import com.jalnoren.plugin.account.common.AccountHelper;

/**
 * 描述：账号提示: type 7 asks to sign in (login true), type 8 asks whether to sign out (login false) and signs
 * out on confirm.
 */
public class PromptDialog extends ChoiceDialog {
    public static final int TYPE_LOGIN = 7;
    public static final int TYPE_LOGOUT = 8;

    private final boolean login;
    private final int type;

    public PromptDialog(Context context, boolean login, int type) {
        super(context, login ? "请先登录家长中心，登录后可同步宝宝的设置。" : "确定要退出登录吗？",
                login ? "知道了" : "退出登录", login ? null : "取消");
        this.login = login;
        this.type = type;
    }

    public int getType() {
        return type;
    }

    @Override
    protected void onConfirm(View view) {
        super.onConfirm(view);
        if (!login && type == TYPE_LOGOUT) {
            AccountHelper.INSTANCE.loginOut();
        }
    }
}
