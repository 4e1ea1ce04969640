package com.baidu.wallet.core.utils;

import android.content.Context;

/**
 * Looks the wallet's resources up by name in the host app's package, so the SDK needs no R class of its own.
 */
public final class ResUtils {
    private ResUtils() {
    }

    private static int identifier(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int id(Context context, String name) {
        return identifier(context, name, "id");
    }

    public static int layout(Context context, String name) {
        return identifier(context, name, "layout");
    }

    /** The string of that name, or "" when there is none. */
    public static String getString(Context context, String name) {
        int resId = identifier(context, name, "string");
        return resId == 0 ? "" : context.getString(resId);
    }

    public static int getColor(Context context, String name) {
        return context.getResources().getColor(identifier(context, name, "color"));
    }
}
