package com.baidu.wallet.paysdk.beans;

import android.content.Context;

import com.baidu.wallet.core.beans.NetworkBean;

/**
 * Makes the wallet's server requests by bean id; key names the caller, whose requests a later cancel would drop.
 */
public final class PayBeanFactory {
    public static final int BEAN_ID_USER_INFO = 6;
    public static final int BEAN_ID_PAY_ORDER = 12;
    public static final int BEAN_ID_PAY = 13;
    public static final int BEAN_ID_BIND_CARD = 15;
    public static final int BEAN_ID_QUERY_PAY = 14;
    public static final int BEAN_ID_PASS_FREE_SETTING = 521;
    public static final int BEAN_ID_HOME_TAB = 600;
    public static final int BEAN_ID_VERIFY_CARDS = 604;
    public static final int BEAN_ID_RN_AUTH = 605;
    public static final int BEAN_ID_FIDO = 606;
    public static final int BEAN_ID_PASS_FREE_INFO = 607;
    public static final int BEAN_ID_PWD_CHECK = 608;
    public static final int BEAN_ID_PWD_SET = 609;
    public static final int BEAN_ID_SMS_SEND = 610;
    public static final int BEAN_ID_SMS_CHECK = 611;
    public static final int BEAN_ID_OUTER_INTERFACE = 601;
    public static final int BEAN_ID_OTP_KEY = 602;
    public static final int BEAN_ID_PAY_TYPE_INFO = 603;

    private static final PayBeanFactory INSTANCE = new PayBeanFactory();

    private PayBeanFactory() {
    }

    public static PayBeanFactory getInstance() {
        return INSTANCE;
    }

    public NetworkBean getBean(Context context, int beanId, String key) {
        switch (beanId) {
            case BEAN_ID_HOME_TAB:
                return new SimpleBean(context, beanId, "/wallet/home/tab", com.baidu.wallet.home.datamodel.HomeTabResponse.class);
            case BEAN_ID_OUTER_INTERFACE:
                return new SimpleBean(context, beanId, "/wallet/outer/interface", com.baidu.wallet.paysdk.datamodel.WalletInterfaceResponse.class);
            case BEAN_ID_OTP_KEY:
                return new SimpleBean(context, beanId, "/wallet/scancode/otpkey", com.baidu.wallet.scancode.datamodel.GetOTPKeyAndBfbIdResponse.class);
            case BEAN_ID_PAY_TYPE_INFO:
                return new SimpleBean(context, beanId, "/wallet/scancode/paytype", com.baidu.wallet.scancode.datamodel.GetPayTypeInfoResponse.class);
            case BEAN_ID_PAY_ORDER:
                return new SimpleBean(context, beanId, "/wallet/pay/order", com.baidu.wallet.paysdk.datamodel.PayOrderResponse.class);
            case BEAN_ID_PAY:
                return new SimpleBean(context, beanId, "/wallet/pay/submit", com.baidu.wallet.paysdk.datamodel.PayResultResponse.class);
            case BEAN_ID_QUERY_PAY:
                return new SimpleBean(context, beanId, "/wallet/pay/query", com.baidu.wallet.paysdk.datamodel.PayResultResponse.class);
            case BEAN_ID_BIND_CARD:
                return new SimpleBean(context, beanId, "/wallet/card/bind", ResultResponse.class);
            case BEAN_ID_USER_INFO:
                return new UserInfoBean(context);
            case BEAN_ID_PASS_FREE_SETTING:
                return new PassFreeSettingBean(context);
            case BEAN_ID_PASS_FREE_INFO:
                return new SimpleBean(context, beanId, "/wallet/passfree/info", com.baidu.wallet.paysdk.datamodel.PassFreeInfoResponse.class);
            case BEAN_ID_PWD_CHECK:
                return new SimpleBean(context, beanId, "/wallet/pwd/check", ResultResponse.class);
            case BEAN_ID_PWD_SET:
                return new SimpleBean(context, beanId, "/wallet/pwd/set", ResultResponse.class);
            case BEAN_ID_SMS_SEND:
                return new SimpleBean(context, beanId, "/wallet/sms/send", ResultResponse.class);
            case BEAN_ID_SMS_CHECK:
                return new SimpleBean(context, beanId, "/wallet/sms/check", ResultResponse.class);
            case BEAN_ID_FIDO:
                return new SimpleBean(context, beanId, "/wallet/fido", ResultResponse.class);
            case BEAN_ID_VERIFY_CARDS:
                return new SimpleBean(context, beanId, "/wallet/card/verify", ResultResponse.class);
            case BEAN_ID_RN_AUTH:
                return new SimpleBean(context, beanId, "/wallet/rnauth", ResultResponse.class);
            default:
                throw new IllegalArgumentException("no bean " + beanId);
        }
    }

    /** A request with the common fields and the ones given to it. */
    public static final class SimpleBean extends NetworkBean {
        private final int beanId;
        private final String url;
        private final Class responseClass;
        private final java.util.Map<String, String> extra = new java.util.LinkedHashMap<>();

        SimpleBean(Context context, int beanId, String url, Class responseClass) {
            super(context);
            this.beanId = beanId;
            this.url = url;
            this.responseClass = responseClass;
        }

        @Override
        public int getBeanId() {
            return beanId;
        }

        @Override
        public String getUrl() {
            return url;
        }

        @Override
        public Class getResponseClass() {
            return responseClass;
        }

        public SimpleBean setResponseCallbackAnd(com.baidu.wallet.core.beans.IBeanResponseCallback callback) {
            setResponseCallback(callback);
            return this;
        }

        /** Adds the caller's params (string values) to the form. */
        public SimpleBean setParams(java.util.Map params) {
            if (params != null) {
                for (Object key : params.keySet()) {
                    Object value = params.get(key);
                    extra.put(String.valueOf(key), value == null ? "" : String.valueOf(value));
                }
            }
            return this;
        }

        @Override
        protected java.util.Map<String, String> getRequestParams() {
            java.util.Map<String, String> params = super.getRequestParams();
            params.putAll(extra);
            return params;
        }
    }
}
