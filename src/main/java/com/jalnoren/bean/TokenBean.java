package com.jalnoren.bean;

/**
 * 广告 token 的回复：{"status":"1","data":{"token":"…"}}
 */
public class TokenBean {

    private String status;
    private DataBean data;

    public String getStatus() {
        return status;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String token;

        public String getToken() {
            return token;
        }
    }
}
