/*
 * Normalization callback like SecurityCenterNormalizeCallback, except that it continues with
 * onAuthPassed instead of the pending action. A false base result finishes the activity, and
 * onNormalize returns false either way.
 */
package com.baidu.wallet.paysdk.ui;

import android.content.Context;

import com.baidu.wallet.core.utils.PassUtil;

import java.util.Map;

public class SecurityCenterNormalizeListener extends PassUtil.PassNormalize{
    final SecurityCenterActivity activity;

    SecurityCenterNormalizeListener(SecurityCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onNormalize(Context context, int code, Map data) {
        if (super.onNormalize(context, code, data)) {
            activity.onAuthPassed();
        } else {
            activity.finish();
        }
        return false;
    }
}
