package com.jalnoren.plugin.babybusad.bean;

/**
 * OPPO 应用市场开放接口的返回
 */
public class OppoOpenMarketBean {
    private String status;
    private String data;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
