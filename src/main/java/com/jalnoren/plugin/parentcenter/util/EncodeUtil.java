package com.jalnoren.plugin.parentcenter.util;

import android.util.Base64;

/**
 * 描述：编码: Base64 on one line.
 */
public class EncodeUtil {

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
