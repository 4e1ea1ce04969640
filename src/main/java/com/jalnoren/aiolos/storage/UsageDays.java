/*
 * Tracks nested session depth and the number of calendar days since the app was first used. The
 * day count is computed from a first-open time in PrefsHelper and kept in a static cache for the
 * life of the process.
 */
package com.jalnoren.aiolos.storage;

import android.content.Context;
import android.text.TextUtils;

import com.jalnoren.aiolos.AiolosBuildInfo;

import java.util.Calendar;

/***
 * 用途描述 应用累计使用天数
 */

public class UsageDays {

    private static boolean firstInSession = false;
    private static int sessionDepth = 0;

    public static int cachedDayCount = -1;

    public static boolean isInSession(Context context) {
        return sessionDepth > 0;
    }

    public static boolean isFirstInSession(Context context) {
        return firstInSession;
    }

    public static void beginSession() {
        firstInSession = false;
        // Only the call that raises the depth from zero sets firstInSession; a nested call resets
        // it to false.
        if (sessionDepth == 0) {
            firstInSession = true;
        }
        sessionDepth++;
    }

    public static void endSession() {
        sessionDepth--;
    }

    /*** 获取应用累计使用天数 */
    public static String getDayCount(Context context) {
        // -1 also marks a failed result (null context or clock before first use), so those results
        // are recomputed on the next call.
        if (cachedDayCount != -1) {
            return cachedDayCount + "";
        }
        cachedDayCount = computeDayCount(context);
        return cachedDayCount + "";
    }

    /*** 计算应用累计使用天数 */
    private static int computeDayCount(Context context) {
        if (context == null) {
            return -1;
        }
        long firstOpenTime = PrefsHelper.getLong(context, PrefsHelper.operationDaysKey, -1L);
        long currentTime = System.currentTimeMillis();
        // The first-use time is stored once, when nothing has been stored yet.
        if (firstOpenTime == -1L) {
            PrefsHelper.putLong(context, PrefsHelper.operationDaysKey, currentTime);
            firstOpenTime = currentTime;
        }
        // A stored 0 (the first start) counts as day 0, and the time of that first count is kept.
        if (firstOpenTime == 0) {
            PrefsHelper.putLong(context, PrefsHelper.operationDaysKey, currentTime);
            return 0;
        }
        if (currentTime < firstOpenTime) {
            return -1;
        }
        // On the first call the stored time is now, daysBetween gives 0 and the count is 1.
        return daysBetween(firstOpenTime, currentTime) + 1;
    }

    /**
     * 计算两个时间之间的天数
     * @return 时间差
     */
    public static int daysBetween(long start, long end) {
        Calendar ca1 = Calendar.getInstance();
        ca1.setTimeInMillis(start);
        Calendar ca2 = Calendar.getInstance();
        ca2.setTimeInMillis(end);
        // Counts whole 24-hour spans, plus one when stepping end back that many days and one more
        // lands on start's day of month, so a remainder that crosses midnight counts. Example:
        // 10:00 on the 1st to 09:00 on the 2nd is 0 spans, the step back reaches the 1st, and the
        // result is 1.
        int result = (int) ((end - start) / 86400000L);
        ca2.add(Calendar.DATE, -1 * result);
        ca2.add(Calendar.DATE, -1);
        if (ca1.get(Calendar.DATE) == ca2.get(Calendar.DATE)) {
            result++;
        }
        return result;
    }

    /**
     * 是否是特殊的渠道
     */
    public static boolean isSpecialChannel() {
        return TextUtils.equals("3", AiolosBuildInfo.channelType);
    }

}
