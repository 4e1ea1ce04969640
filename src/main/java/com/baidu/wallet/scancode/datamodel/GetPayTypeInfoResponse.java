package com.baidu.wallet.scancode.datamodel;

import com.baidu.wallet.paysdk.datamodel.O2OPayStyleInfo;

/**
 * Answer of the pay type request of scan-to-pay.
 */
public class GetPayTypeInfoResponse {
    public O2OPayStyleInfo pay;
    public String more_card;
    public String pay_code;
}
