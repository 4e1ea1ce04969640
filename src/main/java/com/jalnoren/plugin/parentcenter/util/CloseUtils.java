/*
 * Closes each non-null Closeable given, going on past an IOException on one so the rest still get
 * closed; closeAll prints the stack trace, closeQuietly discards it.
 */
package com.jalnoren.plugin.parentcenter.util;

import java.io.Closeable;
import java.io.IOException;

/**
 * 描述：关闭工具，对IO，套接字等进行关闭
 */
public final class CloseUtils {
    private CloseUtils() {
        // Throws so the class cannot be instantiated, even through reflection.
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * 关闭IO
     *
     * @param closeables closeables
     */
    public static void closeAll(Closeable... closeables) {
        if (closeables == null) return;
        for (Closeable closeable : closeables) {
            if (closeable != null) {
                // Only IOException is caught; any other exception thrown by close() leaves this
                // method and skips the later entries.
                try {
                    closeable.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 关闭IO
     *
     * @param closeables closeables
     */
    public static void closeQuietly(final Closeable... closeables) {
        if (closeables == null) return;
        for (Closeable closeable : closeables) {
            try {
                if (closeable != null) {
                    closeable.close();
                }
            } catch (IOException e) {
            }

        }
    }
}
