/*
 * Holds one parsed trace: file path, epoch-millisecond time text and process command line.
 */
package com.jalnoren.aiolos.anr;

public class AnrRecord {
    public String path;
    public String time;
    public String cmdLine;

    public AnrRecord(String path, String time, String cmdLine) {
        this.path = path;
        this.time = time;
        this.cmdLine = cmdLine;
    }
}
