package com.jalnoren.utils;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.math.BigDecimal;

/**
 * SD 卡空间和目录大小
 */
public class SdUtil {

    private SdUtil() {
    }

    /** SD 卡可用字节数 */
    public static long getSDAvailableSizeByte() {
        try {
            StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
            return stat.getAvailableBytes();
        } catch (Exception e) {
            return 0L;
        }
    }

    /** 留出 reservedBytes 给系统后，游戏还能用的字节数（不小于 0） */
    public static long getGameSDAvailableSizeByte(long reservedBytes) {
        return Math.max(0L, getSDAvailableSizeByte() - reservedBytes);
    }

    /** 文件或目录（含子目录）的总字节数 */
    public static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0L;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0L;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    /**
     * 删除目录下的所有文件；deleteThisPath 为 true 时连目录本身一起删
     */
    public static void deleteFolderFile(String filePath, boolean deleteThisPath) {
        if (filePath == null || filePath.isEmpty()) {
            return;
        }
        File file = new File(filePath);
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteFolderFile(child.getAbsolutePath(), true);
                }
            }
        }
        if (deleteThisPath) {
            file.delete();
        }
    }

    public static String getFormatSize(long size) {
        return getFormatSize((double) size);
    }

    /** 字节数写成 "12.5MB" 这样的文字 */
    public static String getFormatSize(double size) {
        double kilo = size / 1024;
        if (kilo < 1) {
            return BigDecimal.valueOf(size).setScale(0, BigDecimal.ROUND_HALF_UP).toPlainString() + "B";
        }
        double mega = kilo / 1024;
        if (mega < 1) {
            return BigDecimal.valueOf(kilo).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
        }
        double giga = mega / 1024;
        if (giga < 1) {
            return BigDecimal.valueOf(mega).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
        }
        double tera = giga / 1024;
        if (tera < 1) {
            return BigDecimal.valueOf(giga).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
        }
        return BigDecimal.valueOf(tera).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "TB";
    }
}
