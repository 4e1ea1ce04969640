package com.jalnoren.plugin.parentcenter.bean;

/**
 * app 所属量化表: which subject (position "1".."5") and course an app belongs to.
 */
public class AppCourseInfoBean {
    public String app_key;
    public String position;
    public String unit_id;
    public String course_id;
    public String subject_id;
    public String is_belongcourse;
    private long updateTime;

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
}
