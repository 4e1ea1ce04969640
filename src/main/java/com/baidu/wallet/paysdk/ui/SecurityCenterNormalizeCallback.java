/*
 * Account normalization callback. When the base PassNormalize check returns true, it runs the
 * activity's pending action; otherwise it finishes the activity. It returns false in both cases,
 * whatever the base returned.
 */
package com.baidu.wallet.paysdk.ui;

import android.content.Context;

import com.baidu.wallet.core.utils.PassUtil;

import java.util.Map;

public class SecurityCenterNormalizeCallback extends PassUtil.PassNormalize{
    final SecurityCenterActivity activity;

    SecurityCenterNormalizeCallback(SecurityCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onNormalize(Context context, int code, Map data) {
        if (super.onNormalize(context, code, data)) {
            activity.doPendingAction();
        } else {
            activity.finish();
        }
        return false;
    }
}
