package com.baidu.wallet.paysdk.datamodel;

/**
 * State of a pay at the pay server: "paying", "paid" or "unpaid", with the server's words.
 */
public class PayResultResponse {
    public String order_no;
    public String pay_state;
    public String notice;

    public boolean isPaid() {
        return "paid".equals(pay_state);
    }
}
