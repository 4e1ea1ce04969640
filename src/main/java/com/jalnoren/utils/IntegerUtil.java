package com.jalnoren.utils;

/**
 * 整数解析
 */
public class IntegerUtil {

    private IntegerUtil() {
    }

    /** 解析整数，空或不是整数时为 0 */
    public static int str2Int(String str) {
        return str2Int(str, 0);
    }

    /** 解析整数，空或不是整数时为 defValue */
    public static int str2Int(String str, int defValue) {
        if (str == null) {
            return defValue;
        }
        try {
            return Integer.parseInt(str.trim());
        } catch (NumberFormatException e) {
            return defValue;
        }
    }
}
