/*
 * Hooks the pass normalize step for the privacy protection screen, calling onNormalizeSuccess when
 * the base handling reports true.
 */
package com.baidu.wallet.paysdk.ui;

import android.content.Context;

import com.baidu.wallet.core.utils.PassUtil;

import java.util.Map;

public class PrivacyProtectionNormalize extends PassUtil.PassNormalize {
    final PrivacyProtectionActivity activity;

    PrivacyProtectionNormalize(PrivacyProtectionActivity activity) {
        this.activity = activity;
    }

    @Override // com.baidu.wallet.core.utils.PassUtil.PassNormalize
    public boolean onNormalize(Context context, int code, Map responseMap) {
        if (super.onNormalize(context, code, responseMap)) {
            this.activity.onNormalizeSuccess();
        }
        // Returns false in both cases, whatever the base result was.
        return false;
    }
}
