package com.jalnoren.plugin.parentcenter.bean;

import java.util.List;

/**
 * 课程: its apps and (counted locally) their total play time in seconds.
 */
public class CourseBean {
    public List<AppBean> app_list;
    public long allAppGameTime;
}
