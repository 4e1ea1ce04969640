package com.baidu.wallet.paysdk.datamodel;

import com.baidu.wallet.base.datamodel.CardData;

/**
 * The cashier's view of an order: amount in cents, whether the user has a payment password, the coupons that may
 * apply, the user's bound cards and whether paying with them needs the user's authorization first.
 */
public class PayOrderResponse {
    public String order_no;
    public String total_amount;
    public String has_pwd;
    public String need_authorize;
    public Coupon[] coupons;
    public CardData.BondCard[] cards;

    public static class Coupon {
        public String coupon_id;
        public String name;
        public String amount;
        public String enable;
        public String disable_tips;
    }
}
