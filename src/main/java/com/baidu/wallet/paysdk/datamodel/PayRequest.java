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

    /** The amounts of the pay, in cents as text. */
    public static class PayPrice {
        public String total = "0";
        public String discount = "0";
        public String payAmount = "0";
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
    }
}
