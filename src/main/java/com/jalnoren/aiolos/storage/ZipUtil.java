/*
 * Packs files and directory trees into one zip archive using Apache Commons Compress. zipFiles
 * first flattens every input into a map from entry name to file via collectFiles, then creates the
 * archive's parent directory and streams each file into its own entry. Directories add no entries
 * of their own, so empty ones leave nothing in the archive.
 */
package com.jalnoren.aiolos.storage;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import lombok.SneakyThrows;

import org.apache.commons.compress.archivers.zip.ZipArchiveEntry;
import org.apache.commons.compress.archivers.zip.ZipArchiveOutputStream;

public class ZipUtil {

    /**
     * If filePath is neither a file nor a directory, nothing is collected and no archive is
     * created.
     */
    public static void zipFile(String filePath, String zipPath) {
        File file = new File(filePath);

        File[] ary = {file};
        zipFiles(ary, zipPath);
    }

    @SneakyThrows
    public static void zipFiles(File[] files, String zipPath) {
        if (files == null) return;

        // HashMap order decides entry order, so it need not match the input order; two inputs
        // yielding the same name keep only the last file put.
        Map<String, File> sources = new HashMap<>();
        for (File file : files) {
            collectFiles(file, null, sources);
        }

        // Returning here means no empty archive file is created.
        if (sources.isEmpty()) return;

        File zipFile = new File(zipPath);
        File file = zipFile.getParentFile();
        if (file != null && !file.exists()) {
            file.mkdirs();
        }

        // Streams are closed even if a read or write throws midway; @SneakyThrows rethrows the
        // checked IOException unchanged.
        try (ZipArchiveOutputStream zipOut = new ZipArchiveOutputStream(zipFile)) {

            for (Map.Entry<String, File> entry : sources.entrySet()) {
                File entryFile = entry.getValue();
                // The key is the relative path inside the archive, e.g. "logs/a.txt".
                ZipArchiveEntry e = new ZipArchiveEntry(entryFile, entry.getKey());
                zipOut.putArchiveEntry(e);

                try (InputStream inputStream = new FileInputStream(entryFile)) {

                    // Copies in 5 KiB chunks, writing only rc bytes each time so a short final
                    // read adds no stale buffer bytes.
                    byte[] buff = new byte[5 * 1024];
                    int rc = 0;
                    while ((rc = inputStream.read(buff, 0, buff.length)) != -1) {
                        zipOut.write(buff, 0, rc);
                    }
                }

                // Each entry must be closed before the next putArchiveEntry call.
                zipOut.closeArchiveEntry();
            }

            // finish() writes the archive's central directory before the stream is closed.
            zipOut.finish();
        }
    }

    private static void collectFiles(File file, String baseName, Map<String, File> sources) {
        String name = file.getName();
        // Builds the path with "/" separators, e.g. directory "logs" holding "a.txt" gives
        // "logs/a.txt"; top-level inputs use their bare name.
        if (baseName != null) name = baseName + "/" + name;

        // A path that is neither a file nor a directory, such as one that does not exist, is
        // skipped silently.
        if (file.isFile())  {
            sources.put(name, file);
        } else if(file.isDirectory()) {
            File[] files = file.listFiles();
            for (File f : files) {
                collectFiles(f, name, sources);
            }
        }
    }
}
