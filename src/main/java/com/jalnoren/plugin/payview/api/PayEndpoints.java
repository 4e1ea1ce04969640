/*
 * Groups the pay feature's request URLs and numeric flags as interface constants. Each URL joins
 * UrlUtil.getPayDomain() with a fixed path. Because they are not compile-time constants, they are
 * evaluated once, when PayUrls is first initialized, so a later change of the pay domain is not
 * seen. StateFlags and ResultFlags both use 1 for on or success and 0 for off or failure.
 */
package com.jalnoren.plugin.payview.api;

import com.jalnoren.utils.UrlUtil;

/**
 * 支付端点定义
 *
 * @描述: 支付相关API配置和常量
 */
public interface PayEndpoints {

    /**
     * API接口URLs
     */
    interface PayUrls {
        // 发送验证码URL
        String SEND_CODE_URL = UrlUtil.getPayDomain() + "V2/User/sendCodeByType";
        // 检查手机号URL
        String CHECK_PHONE_URL = UrlUtil.getPayDomain() + "V2/User/checkPhone";
        // 获取订单URL
        String GET_ORDER_URL = UrlUtil.getPayDomain() + "V2/OrderService/getOrder/flag/1";
        // 获取小程序预支付订单URL
        String APPLET_PREPAY_ORDER_URL = UrlUtil.getPayDomain() + "V2/OrderService/getAppletPrepayOrder";
        // 检查订单URL
        String CHECK_ORDER_URL = UrlUtil.getPayDomain() + "V2/OrderService/checkOrder/flag/1";
        // 绑定用户手机号URL
        String BIND_USER_PHONE_URL = UrlUtil.getPayDomain() + "V2/User/bindUserPhone";
    }

    /**
     * 状态码标识
     */
    interface StateFlags {
        // 状态开启
        int STATE_ON = 1;
        // 状态关闭
        int STATE_OFF = 0;
    }

    /**
     * 错误码定义
     */
    interface ErrorCodes {
        // 错误码
        int CODE = 1051;
    }

    /**
     * 结果标识
     */
    interface ResultFlags {
        // 成功标识
        int FLAG_ON = 1;
        // 失败标识
        int FLAG_OFF = 0;
    }

    /**
     * API签名密钥
     */
    interface SignKeys {
        String KEY_A = "YOUR_SIGN_KEY_A";
        String KEY_B = "YOUR_SIGN_KEY_B";
        String KEY_C = "YOUR_SIGN_KEY_C";
        String KEY_D = "YOUR_SIGN_KEY_D";
    }
}
