/*
 * Holds a per-process AES key and RSA helper, fetches and caches the server public key and an
 * encrypted token, and uses the AES key to encrypt outgoing ad-list payloads and decrypt replies.
 * requestToken is the entry point. International builds answer at once with a constant token, an
 * empty key and a plain JSON payload. Domestic builds reuse the stored public key and token when
 * both are present. Otherwise they run a two-step exchange: fetch the public key, then post the
 * encrypted device id and keys to obtain a token. The callback field and the requested flag are
 * shared between requestToken and the asynchronous responses.
 */
package com.jalnoren.plugin.admanager.banner;

import android.text.TextUtils;

import com.jalnoren.app.App;
import com.jalnoren.bean.PubKeyBean;
import com.jalnoren.bean.TokenBean;
import com.jalnoren.dl.BaseManager;
import com.jalnoren.helper.RSACodeHelper;
import com.jalnoren.plugin.admanager.callback.TokenCallback;
import com.jalnoren.utils.AESUtils;
import com.jalnoren.utils.ApkUtil;
import com.jalnoren.utils.KeyChainUtil;
import com.jalnoren.utils.LogUtil;
import com.jalnoren.utils.SpUtil;
import com.jalnoren.utils.UIUtil;
import com.jalnoren.utils.UrlUtil;
import com.jalnoren.utils.UserUtil;
import com.jalnoren.utils.downloadutils.BBCallback;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 获取并缓存服务端公钥和加密后的token，
 * 并对广告请求数据进行加解密。
 */
public class EncryptedTokenManager {

    /**
     * Generated once per instance in initKeys and used both for encrypting payloads and decrypting
     * replies, so replies decrypt only while this same key is the one sent to the server.
     */
    private String aesKey;
    private RSACodeHelper rsaHelper;
    /**
     * Overwritten by every requestToken call; asynchronous responses report to whichever callback
     * was set last.
     */
    private TokenCallback callback;
    /**
     * Set while the public-key and token exchange runs, and cleared when it fails, so a later
     * request starts the exchange again.
     */
    private boolean requested = false;

    public static EncryptedTokenManager getInstance() {

        return SingletonHolder.instance;
    }

    /**
     * Keys are created in the constructor so encryptPayload and decryptData can run before any
     * token exchange.
     */
    private EncryptedTokenManager() {
        initKeys();
    }

    /**
     * 初始化密钥
     */
    private void initKeys() {
        aesKey = AESUtils.getAESKey();
        rsaHelper = new RSACodeHelper();
        rsaHelper.init();
    }

    public void requestToken(TokenCallback tokenCallback, String str) {
        callback = tokenCallback;
        LogUtil.ad("token:request encrypted data", 3);
        if (ApkUtil.isInternationalApp()) {
            //返回babybus
            callback.onSuccess("jalnoren", "", encryptPayload(str));
        } else {
            // Both stored values must be non-empty to skip the network; the AES key is encrypted
            // again with the stored public key on every call.
            String storedKey = getStoredKey("pubKey20169");
            String storedToken = getStoredKey("enToken20169");
            if (!TextUtils.isEmpty(storedKey) && !TextUtils.isEmpty(storedToken)) {
                String encryptedAesKey = rsaHelper.serverPubEncrypt(aesKey, storedKey);
                callback.onSuccess(storedToken, encryptedAesKey, encryptPayload(str));
            } else {
                // If an exchange is already running, this returns without calling back, and the
                // running exchange reports to the callback just stored in the field.
                requestPublicKey();
            }
        }
    }

    /**
     * 请求服务器公钥
     */
    private void requestPublicKey() {
        LogUtil.ad("token:request encrypted data", 3);
        if (requested) {
            LogUtil.ad("token:has requested,return", 3);
            return;
        }
        requested = true;
        BaseManager.get().getPubKey(UrlUtil.getUrl4PublicKey()).enqueue(new BBCallback<PubKeyBean>() {

            @Override
            public void onSuccess(Call<PubKeyBean> call, Response<PubKeyBean> response) {
                LogUtil.ad("token:request encrypted data success", 2);
                // A non-"1" status here stores nothing and reports a failure.
                if ("1".equals(response.body().getStatus())) {
                    String rawPub = response.body().getData().getPubkey();
                    // The PEM header and footer are removed and the ends trimmed, so only the key
                    // body between the markers is stored and handed to the RSA helper.
                    rawPub = rawPub.replace("-----BEGIN PUBLIC KEY-----", "");
                    rawPub = rawPub.trim();
                    rawPub = rawPub.replace("-----END PUBLIC KEY-----", "");
                    rawPub = rawPub.trim();
                    // The public key is stored before the token step, so if that step fails the
                    // token is still empty and the next requestToken restarts the full exchange.
                    storeKey("pubKey20169", rawPub);
                    postEncryptedToken(rawPub);
                } else {
                    requested = false;
                    callback.onFail("getPubKey code error");
                }
            }

            @Override
            public void onFail(String message) {
                LogUtil.ad("token:request encrypted data fail", 2);
                LogUtil.e(message);
                requested = false;
                callback.onFail("getPubKey fail");
            }
        });
    }

    /**
     * 上传加密的token
     *
     * @param pubK 服务端公钥
     */
    private void postEncryptedToken(String pubK) {
        try {
            LogUtil.ad("token:request token", 3);
            // The device id is AES-encrypted with the client key, the AES key is RSA-encrypted
            // with the server public key, and the client public key is sent alongside.
            String enKey = AESUtils.Encrypt(UIUtil.getDsn(), aesKey);
            String encAesKey = rsaHelper.serverPubEncrypt(aesKey, pubK);
            String clientPubKey = rsaHelper.getClentPubKey();
            BaseManager.get().postToken(UrlUtil.getUrl4Token(), enKey, encAesKey, clientPubKey).enqueue(new BBCallback<TokenBean>() {

                @Override
                public void onSuccess(Call<TokenBean> call, Response<TokenBean> response) {
                    LogUtil.ad("token:request token success", 2);
                    if ("1".equals(response.body().getStatus())) {
                        //拿到返回后，用自己生成的私钥解密
                        String token = response.body().getData().getToken();
                        // If the client-side RSA step yields an empty result, a failure is reported.
                        String sto1 = rsaHelper.clientPriEncrypt(token);
                        if (!TextUtils.isEmpty(sto1)) {
                            // The result of the client RSA step is encrypted with the server
                            // public key, and that value is both stored and returned as the token,
                            // the same form requestToken later reads back.
                            String stokenEn = rsaHelper.serverPubEncrypt(sto1, pubK);
                            storeKey("enToken20169", stokenEn);
                            // In domestic builds encryptPayload ignores the "0" argument and
                            // builds its own list string.
                            callback.onSuccess(stokenEn, encAesKey, encryptPayload("0"));
                        } else {
                            requested = false;
                            callback.onFail("postToken token error");
                        }
                    } else {
                        requested = false;
                        callback.onFail("postToken code error");
                    }
                }

                @Override
                public void onFail(String message) {
                    LogUtil.ad("token:request token fail", 2);
                    LogUtil.e(message);
                    requested = false;
                    callback.onFail("postToken fail");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception thrown while preparing the request, such as from the encryption calls,
            // resets the flag and reports a failure like a network error.
            requested = false;
            callback.onFail("postToken fail");
        }
    }

    /**
     * Wraps the list string in a JSON object {"list": ...}. Domestic builds replace the caller's
     * string with package|2|channel|language|0|age and AES-encrypt the JSON. International builds
     * send the caller's string as plain JSON. Returns "" if anything throws.
     */
    public String encryptPayload(String str) {
        try {
            //国际化包
            int bb_type = UIUtil.getLanguageInt();
            if (bb_type == 1 && ApkUtil.isInternationalApp()) {
                bb_type = 100;
            }
            String age4SelfAd = ApkUtil.isInternationalApp() ? "0" : UserUtil.getAge4SelfAd();
            if (!ApkUtil.isInternationalApp()) {
                str = App.get().packName + "|2|" + App.get().channel + "|" + bb_type + "|" + 0
                        + "|" + age4SelfAd;
            }
            JSONObject jo = new JSONObject();
            jo.put("list", str);
            String jsonStr = jo.toString();
            String enStr = "";
            if (ApkUtil.isInternationalApp()) {
                enStr = jsonStr;
            } else {
                enStr = AESUtils.Encrypt(jsonStr, aesKey);
            }
            return enStr;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Returns "" rather than throwing when AES decryption fails, which callers then see as a null
     * parse result.
     */
    public String decryptData(String str) {
        String decodeStr = "";
        try {
            decodeStr = AESUtils.Decrypt(str, aesKey);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return decodeStr;
    }

    private static class SingletonHolder {
        private static final EncryptedTokenManager instance = new EncryptedTokenManager();
    }

    /**
     * 获取存储的key.
     *
     * @return 存储的key.
     */
    private String getStoredKey(String key) {

        // The store is chosen by App.writeSDCard, so getStoredKey and storeKey only find each
        // other's values while that flag has the same value.
        if (App.writeSDCard) {
            return KeyChainUtil.get().getKeyChain(key);
        } else {
            return SpUtil.getString(key, "");
        }
    }

    /**
     * 存储key.
     *
     * @param key   存储使用的key
     * @param value 要存储的值
     */
    private void storeKey(String key, String value) {

        if (App.writeSDCard) {
            KeyChainUtil.get().setKeyChain(key, value);
        } else {
            SpUtil.putString(key, value);
        }
    }

}
