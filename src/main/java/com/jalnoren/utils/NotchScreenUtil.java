package com.jalnoren.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;

/**
 * 刘海屏：是否有刘海，刘海占的宽度（设计单位）
 */
public class NotchScreenUtil {

    private NotchScreenUtil() {
    }

    private static DisplayCutout cutout(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P || !(context instanceof Activity)) {
            return null;
        }
        View decor = ((Activity) context).getWindow().getDecorView();
        WindowInsets insets = decor.getRootWindowInsets();
        return insets == null ? null : insets.getDisplayCutout();
    }

    public static boolean hasNotch(Context context) {
        return cutout(context) != null;
    }

    /** 刘海在横屏时占的宽度（左右较大的一边），以设计单位计；没有刘海为 0 */
    public static float getNotchUnitSize(Context context) {
        DisplayCutout cutout = cutout(context);
        if (cutout == null) {
            return 0f;
        }
        int px = Math.max(Math.max(cutout.getSafeInsetLeft(), cutout.getSafeInsetRight()),
                Math.max(cutout.getSafeInsetTop(), cutout.getSafeInsetBottom()));
        return px / LayoutUtil.getUnit();
    }
}
