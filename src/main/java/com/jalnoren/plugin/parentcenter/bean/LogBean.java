package com.jalnoren.plugin.parentcenter.bean;

/**
 * 学习日志一条: level, time (ms) and text.
 */
public class LogBean {
    public int level;
    public long time;
    public String msg;

    public LogBean(int level, long time, String msg) {
        this.level = level;
        this.time = time;
        this.msg = msg;
    }
}
