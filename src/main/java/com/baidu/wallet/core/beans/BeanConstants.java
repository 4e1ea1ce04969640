package com.baidu.wallet.core.beans;

/**
 * Process-wide wallet settings and flags.
 */
public final class BeanConstants {
    /** The channel the host app was set up with (BaiduWallet init). */
    public static String CHANNEL_ID = "";

    /** Whether a wallet home screen is open. */
    public static boolean mHasHomePage = false;

    /** Whether the wallet was opened to show the transaction record behind a password check. */
    public static boolean mTransRecordChcek = false;

    /** Error codes of a bean request. */
    public static final int ERROR_DATA = -2;
    public static final int ERROR_NO_NETWORK = -8;

    private BeanConstants() {
    }
}
