package com.jalnoren.plugin.timer.bean;

/**
 * 使用时长上报的返回："1" 表示需要立即休息
 */
public class RestBean {
    private String is_rest;

    public String is_rest() {
        return is_rest;
    }
}
