package com.jalnoren.plugin.parentcenter.bean;

/**
 * 最后学习的课程 of an age group.
 */
public class LearningCourseBean {
    public String id;
    public String name;
    public String age;
    public long clickTime;
}
