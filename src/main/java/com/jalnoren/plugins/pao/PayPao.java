package com.jalnoren.plugins.pao;

/**
 * 支付：支付插件（"PayView"）是否存在
 */
public class PayPao {
    public static boolean hasPayPlugin() {
        return BasePao.getPlugin("PayView") != null;
    }
}
