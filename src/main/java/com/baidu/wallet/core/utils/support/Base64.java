package com.baidu.wallet.core.utils.support;

/**
 * Standard Base64 without line breaks.
 */
public final class Base64 {
    private Base64() {
    }

    public static String encodeBytes(byte[] source) {
        return android.util.Base64.encodeToString(source, android.util.Base64.NO_WRAP);
    }

    /** Throws IllegalArgumentException for text that is not Base64. */
    public static byte[] decode(byte[] source) {
        return android.util.Base64.decode(source, android.util.Base64.NO_WRAP);
    }
}
