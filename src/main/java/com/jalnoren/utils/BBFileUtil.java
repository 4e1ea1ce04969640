package com.jalnoren.utils;

import com.jalnoren.app.C;

import java.io.File;
import java.io.IOException;

/**
 * 文件操作：SD 卡目录（C.Path.SD_PATH）和应用私有目录（C.Path.SELF_PATH）
 */
public class BBFileUtil {

    private BBFileUtil() {
    }

    /** 删除一个文件（目录不删） */
    public static boolean deleteFile(String path) {
        if (path == null) {
            return false;
        }
        File file = new File(path);
        return file.isFile() && file.delete();
    }

    /** 删除文件或整个目录 */
    public static boolean removeFile(String path) {
        return path != null && delete(new File(path));
    }

    /** 删除目录及其下所有内容 */
    public static boolean removeDirectory(String path) {
        return path != null && delete(new File(path));
    }

    private static boolean delete(File file) {
        if (!file.exists()) {
            return false;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete();
    }

    public static boolean checkFile(String path) {
        return path != null && new File(path).exists();
    }

    private static File resolve(String root, String path) {
        return path.startsWith(root) ? new File(path) : new File(root, path);
    }

    /** 私有目录下的文件或目录是否存在（path 可为相对私有目录的路径） */
    public static boolean checkFileInFilesDir(String path) throws IOException {
        return resolve(C.Path.SELF_PATH, path).exists();
    }

    /** SD 卡目录下的文件或目录是否存在（path 可为相对该目录的路径） */
    public static boolean checkFileInSdcardDir(String path) throws IOException {
        return resolve(C.Path.SD_PATH, path).exists();
    }

    /** 在私有目录下建目录（以 "/" 结尾）或空文件 */
    public static File createFileToFilesDir(String path) throws IOException {
        return create(resolve(C.Path.SELF_PATH, path), path.endsWith("/"));
    }

    /** 在 SD 卡目录下建目录（以 "/" 结尾）或空文件 */
    public static File createFileToSdcardDir(String path) throws IOException {
        return create(resolve(C.Path.SD_PATH, path), path.endsWith("/"));
    }

    private static File create(File file, boolean isDir) throws IOException {
        if (isDir) {
            if (!file.isDirectory() && !file.mkdirs()) {
                throw new IOException("cannot create " + file);
            }
            return file;
        }
        File dir = file.getParentFile();
        if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        if (!file.exists() && !file.createNewFile()) {
            throw new IOException("cannot create " + file);
        }
        return file;
    }
}
