package com.jalnoren.plugins;

/**
 * 微信小程序支付返回的结果（extMsg 的 JSON：{"status":"1","info":"..."}），status 为 "1" 表示支付成功
 */
public class PayResultBean {
    private String status;
    private String info;

    public String getStatus() {
        return status;
    }

    public String getInfo() {
        return info;
    }
}
