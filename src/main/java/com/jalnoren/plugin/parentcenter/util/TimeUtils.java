/*
 * Tests whether millisecond timestamps share a calendar day and turns them into short
 * relative-time labels, using the default time zone throughout. The two formatters return the
 * first band that matches: seconds, minutes, half an hour, under five hours, today, yesterday, the
 * day before yesterday, this year, or an earlier year. The yesterday tests find local midnight by
 * formatting today as yyyy-MM-dd and parsing it back.
 */
package com.jalnoren.plugin.parentcenter.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * 时间工具类
 */

public class TimeUtils {
    public static final long MILLIS_PER_DAY = 86400_000L;
    public static final int SECONDS_PER_DAY = 24 * 60 * 60;

    /**
     * Two instants count as the same day only if they are under 24 hours apart and have the same
     * local day number. For example, 23:50 and 00:10 the next day are 20 minutes apart but give
     * different day numbers, so the result is false.
     */
    public static boolean isSameDay(long before, long now) {
        long diff = before - now;
        return diff < MILLIS_PER_DAY && diff > -MILLIS_PER_DAY && (toEpochDay(before) == toEpochDay(now));
    }

    /**
     * Shifts the UTC milliseconds by the default zone's offset at that instant, so integer
     * division by one day gives a local day number.
     */
    private static long toEpochDay(long rawOffset) {
        return (rawOffset + TimeZone.getDefault().getOffset(rawOffset)) / MILLIS_PER_DAY;
    }

    /**
     * 补全时间戳位数  如1456377775=>1456377775000
     */
    public static String normalizeTimestamp(String timestamp_str) {
        if (timestamp_str == null || "".equals(timestamp_str)) {
            return "";
        }
        // Appending zeros and keeping the first 13 characters pads second-precision values to
        // milliseconds, e.g. "1456377775" becomes "1456377775000". Inputs of 13 or more characters
        // are cut to 13.
        String target_str = timestamp_str + "00000000000000";
        return new StringBuffer(target_str).substring(0, 13);
    }

    /**
     * 是否是昨天
     */
    public static boolean isYesterday(long createtime) {
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            // Formatting today as a bare date and parsing it back gives today's local midnight.
            Date nowdate = format.parse(format.format(new Date()));
            // Both bounds are strict, so a time exactly at either midnight is not counted as
            // yesterday.
            if (createtime < nowdate.getTime() && createtime > nowdate.getTime() - MILLIS_PER_DAY) {
                return true;
            }
            return false;
        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 是否是前天
     */
    public static boolean isDayBeforeYesterday(long createtime) {
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            Date nowdate = format.parse(format.format(new Date()));//零点
            // The window is the 24 hours before yesterday's midnight. The 48-hour product,
            // 172,800,000, fits in an int.
            if (createtime < nowdate.getTime() - MILLIS_PER_DAY && createtime > nowdate.getTime() - 48 * 60 * 60 * 1000) {
                return true;
            }
            return false;
        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 将时间戳字符串格式化为相对时间描述
     */
    public static String formatTimeAgoString(String time_str) {
        // A string starting with a zeroed date is treated as having no time and gives an empty
        // label.
        if (time_str == null || "".equals(time_str) || time_str.startsWith("0000-00-00")) {
            return "";
        }
        long create_time = 0;
        try {
            // Non-numeric input throws here and is caught below, giving an empty string.
            create_time = Long.parseLong(TimeUtils.normalizeTimestamp(time_str));
            long millis = System.currentTimeMillis() - create_time;
            if (millis < 60 * 1000) {
                return millis / 1000 + "秒前";
            } else if (millis < 30 * 60 * 1000) {
                return millis / (60 * 1000) + "分钟前";
            } else if (millis < 60 * 60 * 1000) {
                return "半小时前";
            } else if (millis < 5 * 60 * 60 * 1000) {
                // Integer division floors the hour count, e.g. 2 h 10 min ago (7,800,000 ms) gives
                // "2小时前".
                return millis / (60 * 60 * 1000) + "小时前";
            } else {
                Calendar now = Calendar.getInstance();
                Calendar temp = Calendar.getInstance();
                temp.setTimeInMillis(create_time);
                // The same-day test runs before the yesterday tests, so anything from today that
                // is five or more hours old shows as today with its clock time.
                if (temp.get(Calendar.YEAR) == now.get(Calendar.YEAR) && temp.get(Calendar.MONTH) == now.get(Calendar.MONTH)
                        && temp.get(Calendar.DAY_OF_MONTH) == now.get(Calendar.DAY_OF_MONTH)) {
                    return new SimpleDateFormat("今天 HH:mm").format(temp.getTime());
                }
                if (isYesterday(create_time)) {
                    return new SimpleDateFormat("昨天 HH:mm").format(temp.getTime());
                }
                if (isDayBeforeYesterday(create_time)) {
                    return new SimpleDateFormat("前天 HH:mm").format(temp.getTime());
                }
                if (temp.get(Calendar.YEAR) == now.get(Calendar.YEAR)) {
                    return new SimpleDateFormat("MM-dd HH:mm").format(temp.getTime());
                } else {
                    return new SimpleDateFormat("yyyy/MM/dd HH:mm").format(temp.getTime());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 将毫秒时间戳格式化为相对时间描述
     */
    public static String formatTimeAgo(long time) {

        // Uses the same bands as formatTimeAgoString but takes milliseconds directly, so there is
        // no padding or number parsing.
        try {
            long millis = System.currentTimeMillis() - time;
            if (millis < 60 * 1000) {
                return millis / 1000 + "秒前";
            } else if (millis < 30 * 60 * 1000) {
                return millis / (60 * 1000) + "分钟前";
            } else if (millis < 60 * 60 * 1000) {
                return "半小时前";
            } else if (millis < 5 * 60 * 60 * 1000) {
                return millis / (60 * 60 * 1000) + "小时前";
            } else {
                Calendar now = Calendar.getInstance();
                Calendar temp = Calendar.getInstance();
                temp.setTimeInMillis(time);
                if (temp.get(Calendar.YEAR) == now.get(Calendar.YEAR) && temp.get(Calendar.MONTH) == now.get(Calendar.MONTH)
                        && temp.get(Calendar.DAY_OF_MONTH) == now.get(Calendar.DAY_OF_MONTH)) {
                    return new SimpleDateFormat("今天 HH:mm").format(temp.getTime());
                }
                if (isYesterday(time)) {
                    return new SimpleDateFormat("昨天 HH:mm").format(temp.getTime());
                }
                if (isDayBeforeYesterday(time)) {
                    return new SimpleDateFormat("前天 HH:mm").format(temp.getTime());
                }
                if (temp.get(Calendar.YEAR) == now.get(Calendar.YEAR)) {
                    return new SimpleDateFormat("MM-dd HH:mm").format(temp.getTime());
                } else {
                    return new SimpleDateFormat("yyyy/MM/dd HH:mm").format(temp.getTime());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

}
