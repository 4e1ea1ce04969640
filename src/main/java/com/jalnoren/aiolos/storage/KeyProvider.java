package com.jalnoren.aiolos.storage;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * The keys the SDK encrypts its uploads with: one for the analytics batch, one for the install report. The
 * deployed key material is not part of this source; these keys come from the setting "jalnoren.aiolos.key"
 * (a passphrase) or a fixed local passphrase, so both sides here (the SDK and the stand-in server) share them.
 */
public class KeyProvider {
    private static final String SETTING = "jalnoren.aiolos.key";

    /** The analytics batch key (AES-256). */
    public static SecretKey loadSecretKey() {
        return new SecretKeySpec(digest("batch"), "AES");
    }

    /** The install report key, as raw AES-256 key bytes. */
    public static byte[] getKey() {
        return digest("acting");
    }

    private static byte[] digest(String use) {
        String passphrase = System.getProperty(SETTING, "aiolos-local");
        try {
            return MessageDigest.getInstance("SHA-256").digest((passphrase + ":" + use).getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
