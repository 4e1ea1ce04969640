package com.jalnoren.plugins.pao;

/**
 * 微信小程序支付的结果：WXEntryActivity 收到小程序返回时写入，支付界面读取
 */
public class PayPao2 {
    /** 是否已收到支付结果 */
    public static boolean hasPay = false;
    /** 是否支付成功 */
    public static boolean paySuccess = false;
    /** 支付的返回信息（错误信息或成功信息） */
    public static String info = "";
}
