/*
 * One-time switch that installs CrashReporter unless the channel id is empty or equals the
 * excluded literal.
 */
package com.baidu.wallet.base.stastics;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.wallet.core.beans.BeanConstants;
import com.baidu.wallet.core.utils.LogUtil;

/**
 * 描述:Exception analysis initialization controller.
 */
public class StatInitializer {

    private static StatInitializer instance = new StatInitializer();

    /**
     * Guards enableExceptionAnalysis; never reset.
     */
    private boolean initialized = false;

    private StatInitializer() {

    }

    public static StatInitializer getInstance() {
        return instance;
    }

    public void enableExceptionAnalysis(Context context) {
        LogUtil.d("sdkstat", "openExceptonAnalysis");

        if (initialized) {
            return;
        }

        // Set before the channel check, so later calls return early even when no reporter was
        // installed.
        initialized = true;

        if (!TextUtils.isEmpty(BeanConstants.CHANNEL_ID)
                && !BeanConstants.CHANNEL_ID.equals("baiduapp")) {
            CrashReporter.getInstance().init(context);
        }

    }
}
