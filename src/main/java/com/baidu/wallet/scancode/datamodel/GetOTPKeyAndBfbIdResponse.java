package com.baidu.wallet.scancode.datamodel;

/**
 * Answer of the one-time key request of scan-to-pay: the encrypted key record.
 */
public class GetOTPKeyAndBfbIdResponse {
    public String token_info;
}
