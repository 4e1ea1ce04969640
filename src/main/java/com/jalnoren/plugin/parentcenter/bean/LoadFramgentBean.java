package com.jalnoren.plugin.parentcenter.bean;

/**
 * 切换标签时要载入的页面 (passed along with a tab selection).
 */
public class LoadFramgentBean {
}
