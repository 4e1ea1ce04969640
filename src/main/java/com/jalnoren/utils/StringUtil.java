package com.jalnoren.utils;

/**
 * 字符串工具
 */
public class StringUtil {

    private StringUtil() {
    }

    /** 路径或网址的最后一段，如 "a/b.png" 得 "b.png" */
    public static String getFileName(String path) {
        if (path == null) {
            return "";
        }
        int query = path.indexOf('?');
        String clean = query < 0 ? path : path.substring(0, query);
        return clean.substring(clean.lastIndexOf('/') + 1);
    }

    /** 去掉扩展名的文件名，如 "a/b.png" 得 "b" */
    public static String getFileNameWithOutExtension(String path) {
        String name = getFileName(path);
        int dot = name.lastIndexOf('.');
        return dot <= 0 ? name : name.substring(0, dot);
    }

    /** 网址里已有 "?"（再加参数要用 "&"） */
    public static boolean isAlreadyAddQuestionMark(String url) {
        return url != null && url.contains("?");
    }
}
