/*
 * Turns the pass normalize result into the password check screen's outcome: a true base result
 * counts as passed, anything else closes the screen.
 */
package com.baidu.wallet.paysdk.ui;

import android.content.Context;

import com.baidu.wallet.core.utils.PassUtil;

import java.util.Map;

public class PwdCheckNormalize extends PassUtil.PassNormalize {
    final PwdCheckActivity activity;

    PwdCheckNormalize(PwdCheckActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onNormalize(Context context, int code, Map responseMap) {
        boolean retValue = super.onNormalize(context, code, responseMap);
        if (retValue) {
            this.activity.onCheckPassed();
        } else {
            this.activity.finish();
        }
        // Always returns false, whichever branch ran.
        return false;
    }
}
