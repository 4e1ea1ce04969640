package com.baidu.wallet.paysdk.datamodel;

/**
 * One way to pay offline: the balance or a bank card ("1" = yes in enabled/selected).
 */
public class O2OBankInfo {
    public String enabled;
    public String selected;
    public String display_name;
    public String pay_type;
    public boolean isBankCard = true;
}
