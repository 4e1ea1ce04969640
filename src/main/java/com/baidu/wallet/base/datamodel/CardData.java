package com.baidu.wallet.base.datamodel;

/**
 * The user's cards.
 */
public class CardData {
    /** A bound bank card. */
    public static class BondCard {
        public String card_no;
        public String bank_name;

        /** "Bank (1234)". */
        public String getDisplayName() {
            String tail = card_no == null || card_no.length() < 4 ? "" : card_no.substring(card_no.length() - 4);
            return bank_name + " (" + tail + ")";
        }
    }
}
