package com.jalnoren.helper;

import android.util.Base64;

import com.jalnoren.utils.LogUtil;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA（RSA/ECB/PKCS1Padding）：客户端每次 init 生成自己的密钥对；公钥交给服务器，服务器用它加密的内容
 * 用客户端私钥解开；发给服务器的内容用服务器的公钥加密。密文和公钥都以 Base64 文字传。
 */
public class RSACodeHelper {

    private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";
    private static final int KEY_SIZE = 1024;

    private PublicKey clientPublicKey;
    private PrivateKey clientPrivateKey;

    /** 生成客户端的密钥对 */
    public void init() {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(KEY_SIZE);
            KeyPair pair = generator.generateKeyPair();
            clientPublicKey = pair.getPublic();
            clientPrivateKey = pair.getPrivate();
        } catch (Exception e) {
            LogUtil.e("RSA", "init: " + e);
        }
    }

    /** 客户端公钥（X.509，Base64） */
    public String getClentPubKey() {
        return clientPublicKey == null ? "" : Base64.encodeToString(clientPublicKey.getEncoded(), Base64.NO_WRAP);
    }

    /**
     * 用客户端私钥解开服务器发来的密文（Base64）；失败为 ""
     */
    public String clientPriEncrypt(String data) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, clientPrivateKey);
            int block = KEY_SIZE / 8;
            byte[] bytes = doFinalInBlocks(cipher, Base64.decode(data, Base64.DEFAULT), block);
            return new String(bytes, StandardCharsets.UTF_8);
        } catch (Exception e) {
            LogUtil.e("RSA", "clientPriEncrypt: " + e);
            return "";
        }
    }

    /**
     * 用服务器公钥（PEM 或 Base64）加密，结果为 Base64；失败为 ""
     */
    public String serverPubEncrypt(String data, String serverPubKey) {
        try {
            PublicKey key = parsePublicKey(serverPubKey);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, key);
            int keyBytes = (((java.security.interfaces.RSAPublicKey) key).getModulus().bitLength() + 7) / 8;
            byte[] bytes = doFinalInBlocks(cipher, data.getBytes(StandardCharsets.UTF_8), keyBytes - 11);
            return Base64.encodeToString(bytes, Base64.NO_WRAP);
        } catch (Exception e) {
            LogUtil.e("RSA", "serverPubEncrypt: " + e);
            return "";
        }
    }

    private static PublicKey parsePublicKey(String key) throws Exception {
        String base64 = key.replace("-----BEGIN PUBLIC KEY-----", "")
                .replace("-----END PUBLIC KEY-----", "")
                .replaceAll("\\s", "");
        byte[] encoded = Base64.decode(base64, Base64.DEFAULT);
        return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(encoded));
    }

    /** 按块加密或解密（RSA 一次只能处理一块） */
    private static byte[] doFinalInBlocks(Cipher cipher, byte[] input, int blockSize) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int offset = 0; offset < input.length; offset += blockSize) {
            out.write(cipher.doFinal(input, offset, Math.min(blockSize, input.length - offset)));
        }
        return out.toByteArray();
    }
}
