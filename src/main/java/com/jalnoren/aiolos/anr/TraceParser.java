/*
 * Turns an ANR trace file into an AnrRecord by reading the first timestamped header line and then
 * the Cmd line after it. Both searches share one BufferedReader, so the order of lines in the file
 * matters.
 */
package com.jalnoren.aiolos.anr;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 解析 anr trace 文件
 */
public class TraceParser {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * A file counts as a trace when it is a regular file whose name contains "trace" anywhere; its
     * contents are not checked.
     */
    public static boolean isTraceFile(@NonNull File file) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{file}, null, changeQuickRedirect, true, "do(File)", new Class[]{File.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return file.isFile() && file.getName().contains("trace");
    }

    @Nullable
    public static AnrRecord parse(File file) throws IOException, ParseException {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{file}, null, changeQuickRedirect, true, "if(File)", new Class[]{File.class}, AnrRecord.class);
        if (result.isSupported) {
            return (AnrRecord) result.result;
        }
        String time = "";
        String command = "";
        FileReader fileReader = new FileReader(file);
        BufferedReader bufferedReader = new BufferedReader(fileReader);

        // matches() needs the whole line to fit: five dashes, "pid", a number, "at", a date and an
        // HH:mm:ss time, then five dashes, each separated by one whitespace character.
        Object[] timeLineResult = findMatchingLine(bufferedReader, Pattern.compile("-{5}\\spid\\s\\d+\\sat\\s\\d+-\\d+-\\d+\\s\\d{2}:\\d{2}:\\d{2}\\s-{5}"));
        if (timeLineResult != null) {
            String line = (String) timeLineResult[1];
            String[] lineParts = line.split("\\s");
            // Splitting the header on single whitespace puts the date at index 4 and the time at
            // index 5; they are parsed in the device's default time zone and stored as epoch
            // milliseconds in text.
            time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(lineParts[4] + " " + lineParts[5]).getTime() + "";

            Pattern cmdlinePattern = Pattern.compile("Cmd\\sline:\\s(\\S+)");
            // The search continues from the line after the header, so a Cmd line that comes before
            // it is never seen.
            Object[] cmdLineResult = findMatchingLine(bufferedReader, cmdlinePattern);
            if (cmdLineResult != null) {
                Pattern cmdPattern = (Pattern) cmdLineResult[0];
                // The line is matched again to extract group 1, the first non-space token after
                // "Cmd line: ".
                Matcher matcher = cmdPattern.matcher((String) cmdLineResult[1]);
                if (matcher.find()) {
                    command = matcher.group(1);
                }
            }
        }

        bufferedReader.close();
        fileReader.close();
        return (TextUtils.isEmpty(time) || TextUtils.isEmpty(command)) ? null : new AnrRecord(file.getAbsolutePath(), time, command);
    }

    /**
     * 返回 {pattern, 匹配的行}，找不到时返回 null
     */
    private static Object[] findMatchingLine(BufferedReader reader, Pattern pattern) throws IOException {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{reader, pattern}, null, changeQuickRedirect, true, "do(BufferedReader,Pattern)", new Class[]{BufferedReader.class, Pattern.class}, Object[].class);
        if (result.isSupported) {
            return (Object[]) result.result;
        }
        // Reads until a line fully matches or the reader is exhausted, consuming every line it
        // reads.
        String line = reader.readLine();
        while (line != null) {
            Matcher matcher = pattern.matcher(line);
            if (matcher.matches()) {
                return new Object[]{pattern, line};
            }
            line = reader.readLine();
        }
        return null;
    }
}
