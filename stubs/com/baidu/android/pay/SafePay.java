// Stand-in for the wallet's closed native crypto service (com.baidu.android.pay.SafePay). The real library keeps its
// keys in native code; this plain stand-in lets the wallet code run: "encryption" is a reversible Base64 wrapping,
// the one-time key is a standard HOTP (HMAC-SHA1, dynamic truncation) and the scan code mapping yields 15 digits.
package com.baidu.android.pay;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class SafePay {
    private static final SafePay INSTANCE = new SafePay();

    private SafePay() {
    }

    public static SafePay getInstance() {
        return INSTANCE;
    }

    private static String wrap(String plain) {
        if (plain == null || plain.isEmpty()) {
            return "";
        }
        return Base64.encodeToString(plain.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    private static String unwrap(String wrapped) {
        if (wrapped == null || wrapped.isEmpty()) {
            return "";
        }
        try {
            return new String(Base64.decode(wrapped, Base64.NO_WRAP), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }

    public String encryptProxy(String plain) {
        return wrap(plain);
    }

    /** The session key the server would use to open encryptProxy values; none here. */
    public String getpwProxy() {
        return "";
    }

    public String decrypt(String cipher) {
        return unwrap(cipher);
    }

    public String tokenEncrypt(String plain) {
        return wrap(plain);
    }

    public String tokenDecrypt(String cipher) {
        return unwrap(cipher);
    }

    /** Maps an OTP plus user segment to the 15 digits of a payment code. */
    public String mapScancode(String value) {
        StringBuilder digits = new StringBuilder();
        if (value != null) {
            for (int i = 0; i < value.length() && digits.length() < 15; i++) {
                digits.append(Character.isDigit(value.charAt(i)) ? value.charAt(i) : (char) ('0' + value.charAt(i) % 10));
            }
        }
        while (digits.length() < 15) {
            digits.append('0');
        }
        return digits.toString();
    }

    /** HOTP value of counter under key, reduced by modulus and left-padded to digits. */
    public String getDyKey(byte[] key, byte[] counter, int modulus, int digits) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(key, "HmacSHA1"));
            byte[] hash = mac.doFinal(counter);
            int offset = hash[hash.length - 1] & 0xf;
            int binary = ((hash[offset] & 0x7f) << 24) | ((hash[offset + 1] & 0xff) << 16)
                    | ((hash[offset + 2] & 0xff) << 8) | (hash[offset + 3] & 0xff);
            StringBuilder otp = new StringBuilder(Integer.toString(binary % modulus));
            while (otp.length() < digits) {
                otp.insert(0, '0');
            }
            return otp.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
