/*
 * Gives the current Unix time in whole seconds, truncating the milliseconds, e.g. 1999 ms gives 1.
 */
package com.jalnoren.aiolos.storage;

public class TimeUtil {
    public static long currentSeconds() {
        return System.currentTimeMillis() / 1000;
    }
}
