package com.jalnoren.plugin.parentcenter.bean;

/**
 * 学习记录 (Course/report): what an upload of the last seven days brought for one subject.
 */
public class UseLogDataBean {
    /** The course position: "1" language, "2" maths, "3" art, "4" life, "5" school. */
    public String subject;
    /** Play time in seconds. */
    public long time;
    public int score;
}
