package com.jalnoren.plugin.parentcenter.dialog;

import android.content.Context;

/**
 * 描述：已绑定小程序 (the account is bound; the mini program can be opened).
 */
public class UnbindDialog extends ChoiceDialog {

    public UnbindDialog(Context context) {
        super(context, "已绑定微信小程序，打开小程序查看宝宝的使用情况。", "打开小程序", "取消");
    }
}
