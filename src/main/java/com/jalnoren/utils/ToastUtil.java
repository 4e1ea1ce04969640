package com.jalnoren.utils;

import android.view.Gravity;
import android.widget.Toast;

import com.jalnoren.app.App;

/**
 * 提示（总在主线程显示）
 */
public class ToastUtil {

    private ToastUtil() {
    }

    private static void show(final String text, final int duration, final boolean bottom) {
        UIUtil.postTaskSafely(new Runnable() {
            @Override
            public void run() {
                Toast toast = Toast.makeText(App.get(), text, duration);
                if (bottom) {
                    toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, UIUtil.dip2Px(40));
                }
                toast.show();
            }
        });
    }

    public static void toastShort(String text) {
        show(text, Toast.LENGTH_SHORT, false);
    }

    public static void showToastShort(String text) {
        show(text, Toast.LENGTH_SHORT, false);
    }

    public static void showToastInBottom(String text) {
        show(text, Toast.LENGTH_SHORT, true);
    }

    /** 只在调试包里提示 */
    public static void debugToast(String text) {
        if (App.get().debug) {
            show(text, Toast.LENGTH_SHORT, false);
        }
    }
}
