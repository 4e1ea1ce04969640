package com.jalnoren.plugin.verify;

import android.app.Activity;
import android.content.Intent;

import com.jalnoren.app.App;
import com.jalnoren.base.BasePlugin;
import com.jalnoren.plugins.interfaces.IVerify;

/**
 * 家长验证插件（"Verify"）：从当前的 Activity 以 requestCode 打开验证界面（VerifyActivity）；答对时它以 RESULT_OK
 * 结束，结果经 PluginActivity.onActivityResult 和 PluginManager 交给按这个请求码等待的插件（8404 家长中心，8410 付费去广告）。
 */
public class PluginVerify extends BasePlugin implements IVerify {

    @Override
    public void showVerify(int kind, int requestCode, String place) {
        Activity current = App.get().getCurrentAct();
        if (current == null) {
            return;
        }
        VerifyActivity.opener = current;
        current.startActivityForResult(new Intent(current, VerifyActivity.class).putExtra(VerifyActivity.EXTRA_PLACE, place), requestCode);
    }

    /** The ad type plays no part in the check itself. */
    @Override
    public void showVerify(int kind, int requestCode, String place, int adType) {
        showVerify(kind, requestCode, place);
    }
}
