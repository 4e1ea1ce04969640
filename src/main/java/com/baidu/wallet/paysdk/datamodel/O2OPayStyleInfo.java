package com.baidu.wallet.paysdk.datamodel;

/**
 * The ways to pay offline: the balance and the quick-pay bank cards.
 */
public class O2OPayStyleInfo {
    public BalanceInfo balance;
    public O2OBankInfo[] easypay;

    public static class BalanceInfo {
        public String enabled;
        public String selected;
        public String display_name;
    }
}
