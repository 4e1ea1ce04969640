package com.jalnoren.utils;

/**
 * 统计用的文字
 */
public class AnalysisStrUitl {

    private AnalysisStrUitl() {
    }

    /** 时长（秒）归到统计的区间，如 "0-5s" "1-3m" ">30m"；不大于 0 为 "" */
    public static String getDuration4Analytics(long seconds) {
        if (seconds <= 0) {
            return "";
        }
        if (seconds <= 5) {
            return "0-5s";
        }
        if (seconds <= 10) {
            return "5-10s";
        }
        if (seconds <= 30) {
            return "10-30s";
        }
        if (seconds <= 60) {
            return "30-60s";
        }
        if (seconds <= 3 * 60) {
            return "1-3m";
        }
        if (seconds <= 10 * 60) {
            return "3-10m";
        }
        if (seconds <= 30 * 60) {
            return "10-30m";
        }
        return ">30m";
    }
}
