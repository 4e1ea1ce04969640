/*
 * Request item naming one app by key with a version number; fields are plain and unchecked, so an
 * unset version reads as 0 and an unset key as null.
 */
package com.jalnoren.plugin.superapp.bean;

/**
 * 请求Bean
 */
public class SuperAppRequestBean {

    /**
     * 应用唯一标识
     */
    private String app_key;

    /**
     * 版本号
     */
    private long version;

    public String getApp_key() {
        return app_key;
    }

    public void setApp_key(String app_key) {
        this.app_key = app_key;
    }

    public long getVersion() {
        return version;
    }

    public void setVersion(long version) {
        this.version = version;
    }
}
