package com.jalnoren.plugin.parentcenter.bean;

/**
 * A reply record of the parent-center server; no field of it is read by the app.
 */
public class ActivityBoonBean {
}
