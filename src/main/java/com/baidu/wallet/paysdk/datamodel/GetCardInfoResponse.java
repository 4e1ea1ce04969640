package com.baidu.wallet.paysdk.datamodel;

/**
 * Card facts for the binding form; here the kinds of identity document a card holder may give.
 */
public class GetCardInfoResponse {
    public CertificateTypeInfo[] certificate_types;

    public static class CertificateTypeInfo {
        public String type;
        public String description;

        public CertificateTypeInfo(String type, String description) {
            this.type = type;
            this.description = description;
        }
    }
}
