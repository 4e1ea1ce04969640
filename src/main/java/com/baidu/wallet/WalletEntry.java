package com.baidu.wallet;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Opens the wallet's screens: its home (the security center, given the real name that last passed its check, which
 * it checks again) or one of its pages.
 */
public final class WalletEntry {
    public static final String EXTRA_PAGE = "wallet_page";
    public static final String PAGE_TRANS_RECORD = "trans_record";
    private static final WalletEntry INSTANCE = new WalletEntry();

    private WalletEntry() {
    }

    public static WalletEntry getInstance() {
        return INSTANCE;
    }

    /** page "" opens the home. */
    public void startWallet(Context context, String page) {
        Intent intent = new Intent().setClassName(context, "com.baidu.wallet.paysdk.ui.SecurityCenterActivity");
        intent.putExtra(EXTRA_PAGE, page == null ? "" : page);
        intent.putExtras(com.baidu.wallet.paysdk.api.BaiduPay.getInstance().getRNAuthInfo(context));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
