package com.jalnoren.plugin.parentcenter.bean;

/**
 * 非课程游戏记录: an app played outside the courses and for how long (seconds).
 */
public class OtherScoreBean {
    public long updateTime;
    public String packName;
    public long time;
}
