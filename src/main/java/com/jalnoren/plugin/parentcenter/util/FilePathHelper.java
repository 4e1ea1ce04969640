package com.jalnoren.plugin.parentcenter.util;

import android.os.Environment;

/**
 * 描述：文件路径: the folder the reminder videos are unpacked into.
 */
public class FilePathHelper {

    public static String getBasePath() {
        return Environment.getExternalStorageDirectory() + "/com.ralbetec.jalnoren/video/";
    }
}
