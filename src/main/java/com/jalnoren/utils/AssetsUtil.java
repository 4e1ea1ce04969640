package com.jalnoren.utils;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

/**
 * assets 里的文件
 */
public class AssetsUtil {

    private AssetsUtil() {
    }

    /** assets 里有这个文件 */
    public static boolean checkFileExist(Context context, String path) {
        if (path == null || path.isEmpty()) {
            return false;
        }
        try (InputStream ignored = context.getAssets().open(path)) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
