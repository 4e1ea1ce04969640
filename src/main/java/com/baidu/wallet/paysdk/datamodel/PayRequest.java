package com.baidu.wallet.paysdk.datamodel;

import java.util.HashMap;
import java.util.Map;

/**
 * The pay in progress: the order, the caller's params, the price and the chosen discount (marketing solution).
 */
public class PayRequest {
    public static final String KEY = "key_pay_request";

    public final String orderInfo;
    public final Map params;
    public String mktSolution;
    public PayPrice price = new PayPrice();
    /** The order as the server answered it. */
    public PayOrderResponse order;
    /** The card the user authorized for card pay, if any. */
    public String authorizedCard;
    /** The user confirmed the order after choosing a discount. */
    public boolean confirmed;

    /** The amounts of the pay, in cents. */
    public static class PayPrice {
        public long total;
        public long discount;

        public long getPayAmount() {
            return Math.max(0, total - discount);
        }

        /** "12.34". */
        public static String yuan(long cents) {
            return String.format(java.util.Locale.ROOT, "%d.%02d", cents / 100, cents % 100);
        }
    }

    public PayRequest(String orderInfo, Map params) {
        this.orderInfo = orderInfo;
        this.params = params == null ? new HashMap() : params;
    }

    public String getRequestId() {
        return KEY;
    }

    /** Drops the chosen discount, so the server picks again. */
    public void clearMktSolution() {
        mktSolution = null;
        price.discount = 0;
    }

    /** A value of the order text "k=v&k2=v2", "" when absent. */
    public String getOrderValue(String key) {
        for (String pair : String.valueOf(orderInfo).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).equals(key)) {
                return pair.substring(eq + 1);
            }
        }
        return "";
    }
}
