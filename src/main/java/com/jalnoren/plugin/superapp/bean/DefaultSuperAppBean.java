package com.jalnoren.plugin.superapp.bean;

/**
 * 首次进入desktop的默认应用数据；version 随下次请求回传
 */
public class DefaultSuperAppBean {
    private String version;

    public String getVersion() {
        return version;
    }
}
