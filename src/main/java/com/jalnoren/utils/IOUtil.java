package com.jalnoren.utils;

import java.io.Closeable;

/**
 * IO 工具
 */
public class IOUtil {

    private IOUtil() {
    }

    /**
     * 关闭流，null 和关闭时的异常都忽略
     */
    public static void close(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception ignored) {
            // nothing to do: the stream is being given up
        }
    }
}
