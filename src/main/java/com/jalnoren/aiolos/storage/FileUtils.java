/*
 * Static helpers for small text files; every method is synchronized on the class, so calls from
 * different threads run one at a time, and @SneakyThrows lets checked IOExceptions escape
 * unchecked.
 */
package com.jalnoren.aiolos.storage;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

import lombok.SneakyThrows;

public class FileUtils {

    @SneakyThrows
    public synchronized static File getFile(Context context, String name) {
        File file = null;
        File fileDir = context.getFilesDir();
        file = new File(fileDir, name);
        // A missing file is created empty, so callers get an existing file unless creation throws.
        if (!file.exists()) {
            file.createNewFile();
        }
        return file;
    }

    @SneakyThrows
    public synchronized static boolean writeText(File file, String text, boolean append) {
        boolean isWriteSuccess = false;
        // A null file, null text or empty text returns false without touching the file; write
        // errors propagate instead of returning false.
        if (file != null && text != null && !"".equals(text)) {
            // The writer is closed even if write throws here.
            FileWriter fw = new FileWriter(file, append);
            try {
                fw.write(text);
                fw.flush();
            } finally {
                fw.close();
            }
            isWriteSuccess = true;
        }
        return isWriteSuccess;
    }

    @SneakyThrows
    public synchronized static boolean appendLine(File file, String text, boolean append) {
        boolean isWriteSuccess = false;
        if (file != null && text != null && !"".equals(text)) {
            FileWriter fw = null;
            try {
                fw = new FileWriter(file, append);
                // Each text gets a CRLF ending. Errors while opening or writing are printed and
                // give false, but flush and close in finally sit outside that catch.
                fw.write(text + "\r\n");
                isWriteSuccess = true;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (fw != null) {
                    fw.flush();
                    fw.close();
                }
            }
        }
        return isWriteSuccess;
    }

    @SneakyThrows
    public synchronized static ArrayList<String> readLines(File file) {
        ArrayList<String> lines = new ArrayList<String>();
        if (file != null) {
            BufferedReader reader = null;
            try {
                reader = new BufferedReader(new FileReader(file));
                String line = null;
                while ((line = reader.readLine()) != null) {
                    LineFilter filter = new LineFilter();
                    // After the first rejected line the list is null and the file is truncated;
                    // every later step fails on the null list and is caught, so the method returns
                    // null. A null file gives an empty list.
                    if (filter.accept(line)) {
                        lines.add(line);
                    } else {
                        lines.clear();
                        lines = null;
                        clearFile(file);
                    }
                }
            } catch(Exception e) {
                e.printStackTrace();
            } finally {
                if (reader != null) {
                    reader.close();
                }
            }
        }
        return lines;
    }

    @SneakyThrows
    public synchronized static void clearFile(File file) {
        if (file != null) {
            // A FileWriter opened without append truncates the file to zero length.
            FileWriter fw = new FileWriter(file);
            fw.write("");
            fw.flush();
            fw.close();
        }
    }
}
