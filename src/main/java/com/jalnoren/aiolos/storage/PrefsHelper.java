/*
 * Reads and writes single values in one private SharedPreferences file named by prefsName, through
 * static methods that take the caller's Context. Each put method opens an editor, writes one key
 * and commits at once, and each get method returns the caller's default when the key is absent.
 */
package com.jalnoren.aiolos.storage;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsHelper {

    /**
     * Public and non-final: assigning it sends later calls to another preferences file, and values
     * already stored stay in the old file.
     */
    public static String prefsName = "jalnoren_aiolos";

    /** 本地磁盘上记录每次运营天数时间戳 */
    public static String operationDaysKey = "operation_days_time";

    public static String offsetTimeKey = "OFFSET_TIME";

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    public static void putString(Context context, String key, String value) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putString(key, value);
        // commit() writes to disk before returning, so it blocks the calling thread; its boolean
        // result is not passed back to the caller.
        editor.commit();
    }

    /**
     * The third argument is the default returned for a missing key; a key stored under another
     * type makes SharedPreferences throw ClassCastException.
     */
    public static String getString(Context context, String key, String value) {
        return getPrefs(context).getString(key, value);
    }

    public static void putLong(Context context, String key, long value) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putLong(key, value);
        editor.commit();
    }

    public static long getLong(Context context, String key, long value) {
        return getPrefs(context).getLong(key, value);
    }

    /**
     * value is a boxed Boolean that is unboxed on the next line, so passing null throws
     * NullPointerException.
     */
    public static void putBoolean(Context context, String key, Boolean value) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public static boolean getBoolean(Context context, String key, boolean value) {
        return getPrefs(context).getBoolean(key, value);
    }
}
