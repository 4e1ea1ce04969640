package com.baidu.wallet.core;

import android.content.Context;

/**
 * Where the wallet's servers are: the setting "jalnoren.server" when given, else the wallet's own host.
 */
public final class DebugConfig {
    private static final String WALLET_HOST = "https://wallet.example";
    private static DebugConfig instance;

    private DebugConfig() {
    }

    public static synchronized DebugConfig getInstance(Context context) {
        if (instance == null) {
            instance = new DebugConfig();
        }
        return instance;
    }

    public String getWalletHttpsHost() {
        return System.getProperty("jalnoren.server", WALLET_HOST);
    }
}
