package com.baidu.wallet.paysdk.beans;

/**
 * Answer of a request that only reports an outcome: "1" passed, anything else not, with the server's words.
 */
public class ResultResponse {
    public String result;
    public String desc;

    public boolean isPassed() {
        return "1".equals(result);
    }
}
