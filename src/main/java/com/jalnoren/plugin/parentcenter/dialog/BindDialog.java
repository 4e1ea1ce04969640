package com.jalnoren.plugin.parentcenter.dialog;

import android.content.Context;

/**
 * 描述：绑定小程序提示 (the account is not bound to the WeChat mini program yet).
 */
public class BindDialog extends ChoiceDialog {

    public BindDialog(Context context) {
        super(context, "绑定微信小程序，随时查看宝宝的使用情况。", "去绑定", "取消");
    }
}
