package com.baidu.wallet.paysdk.datamodel;

/**
 * A password request in progress (kept in BeanRequestCache under its id): what it is for and the password sign.
 */
public class PwdRequest {
    public static final String KEY = "key_pwd_request";

    public String from;
    public String pwdSign;

    public PwdRequest(String from) {
        this.from = from;
    }

    public String getRequestId() {
        return KEY;
    }
}
