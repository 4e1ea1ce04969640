package com.jalnoren.plugin.superapp.bean;

/**
 * 超级APP分组数据：版本号、分组参数与待提交标记
 */
public class SuperAppGroupBean {
    private long version;
    private String param;
    private boolean isUpdate;

    public long getVersion() {
        return version;
    }

    public void setVersion(long version) {
        this.version = version;
    }

    public String getParam() {
        return param;
    }

    public void setParam(String param) {
        this.param = param;
    }

    public boolean isUpdate() {
        return isUpdate;
    }

    public void setUpdate(boolean update) {
        isUpdate = update;
    }
}
