package com.jalnoren.plugin.parentcenter.bean;

/**
 * 课程中的 app.
 */
public class AppBean {
    public String app_key;
}
