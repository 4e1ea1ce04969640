package com.baidu.wallet.paysdk.beans;

import android.content.Context;

import com.baidu.wallet.core.beans.NetworkBean;

/**
 * The user's wallet facts: whether a payment password is set and fingerprint pay is on.
 */
public class UserInfoBean extends NetworkBean {
    public static class UserInfoResponse {
        public String has_pwd;
        public String fingerprint;

        public boolean hasPwd() {
            return "1".equals(has_pwd);
        }
    }

    public UserInfoBean(Context context) {
        super(context);
    }

    @Override
    public int getBeanId() {
        return PayBeanFactory.BEAN_ID_USER_INFO;
    }

    @Override
    public String getUrl() {
        return "/wallet/userinfo";
    }

    @Override
    public Class getResponseClass() {
        return UserInfoResponse.class;
    }
}
