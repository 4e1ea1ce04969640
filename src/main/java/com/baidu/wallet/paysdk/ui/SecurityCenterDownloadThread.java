/*
 * Thread that asks the plugin host to run doDownload with the caller's parameter types and
 * arguments, passing the activity's package name. Any Throwable, errors included, is caught and
 * logged, so a failed invoke ends the thread without propagating.
 */
package com.baidu.wallet.paysdk.ui;

import com.baidu.searchbox.plugin.api.PluginInvoker;
import com.baidu.wallet.core.utils.LogUtil;

public class SecurityCenterDownloadThread extends Thread{
    final SecurityCenterActivity activity;
    final Object[] args;
    final Class[] paramTypes;

    SecurityCenterDownloadThread(SecurityCenterActivity activity, Class[] paramTypes, Object[] args) {
        this.activity = activity;
        this.paramTypes = paramTypes;
        this.args = args;
    }

    @Override
    public void run() {
        try {
            PluginInvoker.invokeHost(1, "doDownload", paramTypes, args, activity.getPackageName(), null);
        } catch (Throwable e) {
            LogUtil.e("SecurityCenterActivity", "fail to download weishi!", e);
        }
    }

}
