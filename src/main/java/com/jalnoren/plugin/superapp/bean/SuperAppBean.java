/*
 * Serializable record for one app: its key, its data as a single string, a version number and an
 * update flag. Accessors read and write the fields directly with no checks, so an unset version
 * reads as 0 and the flag as false.
 */
package com.jalnoren.plugin.superapp.bean;

import java.io.Serializable;

/**
 * 超级应用实体
 */
public class SuperAppBean implements Serializable {

    /**
     * 应用唯一标识
     */
    private String app_key;

    /**
     * 应用数据
     */
    private String super_app_data;

    /**
     * 版本号
     */
    private long version;

    /**
     * 是否为更新数据
     */
    private boolean isUpdate;

    public String getApp_key() {
        return app_key;
    }

    public void setApp_key(String app_key) {
        this.app_key = app_key;
    }

    public String getSuper_app_data() {
        return super_app_data;
    }

    public void setSuper_app_data(String super_app_data) {
        this.super_app_data = super_app_data;
    }

    public long getVersion() {
        return version;
    }

    public void setVersion(long version) {
        this.version = version;
    }

    public boolean isUpdate() {
        return isUpdate;
    }

    /**
     * Because the setter is named setUpdate, bean-style introspection sees a property called
     * update rather than isUpdate.
     */
    public void setUpdate(boolean update) {
        isUpdate = update;
    }
}
