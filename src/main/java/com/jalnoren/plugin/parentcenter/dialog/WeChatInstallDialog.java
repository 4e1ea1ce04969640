package com.jalnoren.plugin.parentcenter.dialog;

import android.content.Context;

/**
 * 描述：未安装微信提示; the type tells the feature that needs WeChat (2: the mini program).
 */
public class WeChatInstallDialog extends ChoiceDialog {
    private final int type;

    public WeChatInstallDialog(Context context, int type) {
        super(context, type == 2 ? "请先安装微信，再打开小程序。" : "请先安装微信。", "知道了", null);
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
