package com.baidu.wallet.paysdk;

import android.content.Context;
import android.content.Intent;

import com.baidu.wallet.WalletEntry;

/**
 * Privacy protection: the wallet pages the user chose to keep behind the payment password, as bits (16 = the
 * transaction record). checkPwdActivity opens such a page through the password check, any other directly.
 */
public final class PrivacyProtectionCheck {
    public static final long MODE_TRANS_RECORD = 16L;
    public static final String EXTRA_MODE = "privacy_mode";
    private static final String PREFS = "wallet_privacy";
    private static final PrivacyProtectionCheck INSTANCE = new PrivacyProtectionCheck();

    private PrivacyProtectionCheck() {
    }

    public static PrivacyProtectionCheck getInstance() {
        return INSTANCE;
    }

    public long getProtectedModes(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getLong("modes", 0L);
    }

    public void setProtectedModes(Context context, long modes) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putLong("modes", modes).apply();
    }

    public void checkPwdActivity(Context context, long mode) {
        if ((getProtectedModes(context) & mode) != 0) {
            Intent intent = new Intent().setClassName(context, "com.baidu.wallet.paysdk.ui.PwdCheckActivity");
            intent.putExtra(EXTRA_MODE, mode);
            if (!(context instanceof android.app.Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } else {
            WalletEntry.getInstance().startWallet(context, mode == MODE_TRANS_RECORD ? WalletEntry.PAGE_TRANS_RECORD : "");
        }
    }
}
