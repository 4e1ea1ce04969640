package com.jalnoren.bean;

/**
 * 服务器公钥的回复：{"status":"1","data":{"pubkey":"-----BEGIN PUBLIC KEY-----…"}}
 */
public class PubKeyBean {

    private String status;
    private DataBean data;

    public String getStatus() {
        return status;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String pubkey;

        public String getPubkey() {
            return pubkey;
        }
    }
}
