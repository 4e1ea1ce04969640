package com.jalnoren.plugin.parentcenter.bean;

/**
 * 客服联系方式.
 */
public class ContactBean {
    public String name;
    public String contact;
}
