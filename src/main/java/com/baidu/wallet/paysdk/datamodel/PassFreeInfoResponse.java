package com.baidu.wallet.paysdk.datamodel;

/**
 * The password-free pay setting: on ("1") or off, the credit chosen and the credits offered.
 */
public class PassFreeInfoResponse {
    public String passfree_status;
    public String passfree_credit;
    public Credit[] passfree_credit_map;

    public static class Credit {
        public String credit;
    }
}
