package com.jalnoren.utils;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;

import com.jalnoren.app.App;

import java.io.File;

/**
 * SD 卡（外部存储）上的文件
 */
public class SDCardUtil {

    /** 应用在 SD 卡上的目录（相对 SD 卡根目录） */
    public static final String JALNOREN_PATH = "com.ralbetec.jalnoren/";

    private SDCardUtil() {
    }

    /** SD 卡根目录，以 "/" 结尾 */
    public static String getSDPATH() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
    }

    /** SD 卡已挂载且有读写权限 */
    public static boolean readSDCard() {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return false;
        }
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || App.get().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean checkFileExist(String path) {
        return path != null && new File(path).exists();
    }

    public static boolean checkFileExist(String dir, String fileName) {
        return dir != null && fileName != null && new File(dir, fileName).exists();
    }

    public static boolean deleteFile4SDCard(String path) {
        return BBFileUtil.deleteFile(path);
    }

    public static boolean deleteDir4SDCard(String path) {
        return BBFileUtil.removeDirectory(path);
    }
}
