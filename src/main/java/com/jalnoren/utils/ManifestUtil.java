package com.jalnoren.utils;

import android.os.Bundle;

import com.jalnoren.app.App;

/**
 * manifest 里的 meta-data 值。纯数字的 id 会被系统读成数字，所以这类值在清单里写成 "id:" 加上值，
 * 读出时去掉这个前缀。
 */
public class ManifestUtil {

    /** 让数字 id 保持为文字的前缀 */
    public static final String STRING_PREFIX = "id:";

    private ManifestUtil() {
    }

    /** meta-data 的文字值（去掉 "id:" 前缀）；没有为 "" */
    public static String getValueWithSubString(String metaKey) {
        Bundle metaData = App.get().METADATA;
        Object value = metaData == null ? null : metaData.get(metaKey);
        if (value == null) {
            return "";
        }
        String text = String.valueOf(value);
        return text.startsWith(STRING_PREFIX) ? text.substring(STRING_PREFIX.length()) : text;
    }
}
