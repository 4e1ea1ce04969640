package com.jalnoren.plugin.payview.bean;

/**
 * 支付宝下单的返回：交给 PayTask 的订单串
 */
public class AliOrderInfoBean {
    private String orderInfo;

    public String getOrderInfo() {
        return orderInfo;
    }
}
