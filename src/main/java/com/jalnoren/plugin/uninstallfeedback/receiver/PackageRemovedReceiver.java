package com.jalnoren.plugin.uninstallfeedback.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jalnoren.plugin.uninstallfeedback.manager.FeedbackWindowController;

/**
 * 应用被卸载（不含覆盖安装）时，按需弹出卸载回调问卷
 */
public class PackageRemovedReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (!Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction()) || intent.getData() == null
                || intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
            return;
        }
        FeedbackWindowController.showFeedbackIfNeeded(context, intent.getData().getSchemeSpecificPart());
    }
}
