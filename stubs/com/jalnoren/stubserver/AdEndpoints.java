// Stand-in for the ad servers: ad switches, third-party ad config, the RSA public key and token, the encrypted own-ad
// list with its JSON packages and images, the icon library and new apps; the magic view's campaigns are in
// MagicViewEndpoints. Every reply is built from the request.
//
// Crypto is the client's (RSACodeHelper, AESUtils): RSA/ECB/PKCS1Padding in blocks, AES/ECB/PKCS5Padding, Base64 text.
// The server has one RSA key pair; a token it issues is sent to the client encrypted with the client's public key, and
// comes back (as "times") encrypted with the server's key. An ad list request with a token this server never issued
// is answered with status 1007, a key it cannot open with 1008, a payload it cannot read with 1009.
//
// Images are one plain 1x1 BMP under the names the real server gives them: decoders tell the format from the bytes.
package com.jalnoren.stubserver;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class AdEndpoints {
    private static final String API = "/api.php/v4/";
    private static final String RESOURCE = "/resource/";
    /** The own-ad positions the list offers: start-up, exit, infix (parent center), welcome, banner. */
    static final String[] AD_TYPES = {"1", "2", "3", "4", "17"};
    /** Positions whose package name carries no age (AdConfigManager.buildAdKey). */
    private static final Set<String> NO_AGE_TYPES = Set.of("9", "10", "11", "16", "17", "18");
    /** A 1x1 24-bit BMP of one blue pixel. */
    static final String IMAGE = "BM:\u0000\u0000\u0000\u0000\u0000\u0000\u00006\u0000\u0000\u0000(\u0000\u0000\u0000\u0001\u0000\u0000\u0000"
            + "\u0001\u0000\u0000\u0000\u0001\u0000\u0018\u0000\u0000\u0000\u0000\u0000\u0004\u0000\u0000\u0000\u0000\u0000\u0000\u0000"
            + "\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u007bQ!\u0000";

    private static KeyPair keys;
    /** Tokens issued, with the client public key each was issued to. */
    static final Map<String, String> TOKENS = new ConcurrentHashMap<>();
    /** The update time of every package this run serves. */
    static final String UPDATE_TIME = String.valueOf(System.currentTimeMillis() / 1000);

    private AdEndpoints() {
    }

    public static void register() {
        StubServer.add(API + "get_ad_switch", AdEndpoints::adSwitch);
        StubServer.add(API + "get_sdk_key", AdEndpoints::adConfig);
        StubServer.add(API + "get_pub_key", request -> "{\"status\":\"1\",\"data\":{\"pubkey\":\"-----BEGIN PUBLIC KEY-----\\n"
                + Base64.getEncoder().encodeToString(keys().getPublic().getEncoded()) + "\\n-----END PUBLIC KEY-----\"}}");
        StubServer.add(API + "get_token", AdEndpoints::token);
        StubServer.add(API + "get_ad_json", AdEndpoints::adList);
        StubServer.add(API + "get_and_logo_list", AdEndpoints::iconLibrary);
        StubServer.add(API + "get_new_app", AdEndpoints::newApps);
    }

    static synchronized KeyPair keys() throws Exception {
        if (keys == null) {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(1024);
            keys = generator.generateKeyPair();
        }
        return keys;
    }

    private static String require(StubServer.Request request, String name) {
        String value = request.param(name);
        if (value == null || value.isEmpty()) {
            throw new IllegalArgumentException("missing " + name);
        }
        return value;
    }

    // Every switch on for a known app; a request without app or channel is refused (status 0).
    static String adSwitch(StubServer.Request request) {
        String app = request.param("app_key");
        String channel = request.param("channel");
        if (app == null || app.isEmpty() || channel == null || channel.isEmpty()) {
            return "{\"status\":\"0\",\"data\":null}";
        }
        String on = "\"1\"";
        return "{\"status\":\"1\",\"data\":{"
                + "\"ad\":" + switches(on, "banner", "startUp", "infix", "parentBanner", "paster", "rest", "unlock", "custom") + ","
                + "\"media\":" + switches(on, "banner", "startUp", "shutDown", "infix", "welcomeRe", "gameRe", "push", "box", "introduction",
                "natural", "mvRe", "donwloadType", "pay4Ad", "adWallState", "boxStyle", "storyState", "appState", "accompanyState") + ","
                + "\"thirdAd\":" + switches(on, "banner", "startUp", "netWork", "closeBannerState") + ","
                + "\"pay\":" + switches(on, "vipState", "aliPayState", "bdPayState", "wxPayState") + ","
                + "\"inspire\":" + switches(on, "inspireState") + "}}";
    }

    private static String switches(String value, String... names) {
        StringBuilder json = new StringBuilder("{");
        for (String name : names) {
            json.append(json.length() > 1 ? "," : "").append('"').append(name).append("\":").append(value);
        }
        return json.append('}').toString();
    }

    // The Baidu banner (format 7) and Baidu splash (format 1) for the requesting app; units are numbers.
    static String adConfig(StubServer.Request request) {
        String app = request.param("app_key");
        if (app == null || app.isEmpty()) {
            return "{\"status\":\"0\",\"data\":[]}";
        }
        String appId = "b" + Integer.toHexString(app.hashCode() & 0xfffffff);
        String unit = String.valueOf(1000000 + (app.hashCode() & 0xfffff));
        return "{\"status\":\"1\",\"data\":[{"
                + "\"17\":[{\"advertiserType\":\"2\",\"adFormat\":\"7\",\"adAppId\":\"" + appId + "\",\"adUnitId\":\"" + unit + "\"}],"
                + "\"1\":[{\"advertiserType\":\"2\",\"adFormat\":\"1\",\"adAppId\":\"" + appId + "\",\"adUnitId\":\"" + (unit + 1) + "\"}]}]}";
    }

    // The device id (en_key) must open with the AES key sent under the server's public key (aes_key); the token is
    // returned encrypted with the client's public key (pub_key).
    static String token(StubServer.Request request) throws Exception {
        String aesKey = rsaDecrypt(require(request, "aes_key"));
        String dsn = aesDecrypt(require(request, "en_key"), aesKey);
        String clientKey = require(request, "pub_key");
        String token = "t" + Integer.toHexString((dsn + System.nanoTime()).hashCode());
        TOKENS.put(token, clientKey);
        return "{\"status\":\"1\",\"data\":{\"token\":\"" + rsaEncrypt(token, clientKey) + "\"}}";
    }

    // The list of own-ad packages for the app named in the payload, AES-encrypted with the client's key.
    static String adList(StubServer.Request request) throws Exception {
        String aesKey;
        try {
            aesKey = rsaDecrypt(require(request, "version"));
        } catch (Exception e) {
            return "{\"status\":\"1008\"}";
        }
        String token;
        try {
            token = rsaDecrypt(require(request, "times"));
        } catch (Exception e) {
            token = "";
        }
        if (!TOKENS.containsKey(token)) {
            return aesEncrypt("{\"status\":\"1007\",\"data\":[]}", aesKey);
        }
        String[] list;
        try {
            String payload = aesDecrypt(require(request, "apk"), aesKey);
            String value = payload.replaceAll("(?s).*\"list\"\\s*:\\s*\"([^\"]*)\".*", "$1");
            list = value.split("\\|", -1);
        } catch (Exception e) {
            return aesEncrypt("{\"status\":\"1009\",\"data\":[]}", aesKey);
        }
        if (list.length < 6 || list[0].isEmpty()) {
            return aesEncrypt("{\"status\":\"0\",\"data\":[]}", aesKey);
        }
        String pkg = list[0], channel = list[2], lang = list[3], age = list[5];
        StringBuilder data = new StringBuilder();
        for (String type : AD_TYPES) {
            String file = "ad_" + type + "_" + lang + "_" + (age.isEmpty() ? "x" : age) + ".zip";
            registerPackage(file, type, lang, age, pkg, channel);
            data.append(data.length() == 0 ? "" : ",").append("{\"adType\":\"").append(type).append("\",\"file\":\"").append(file)
                    .append("\",\"updatetime\":\"").append(UPDATE_TIME).append("\",\"province\":\"GD\",\"city\":\"SZ\"}");
        }
        return aesEncrypt("{\"status\":\"1\",\"data\":[" + data + "]}", aesKey);
    }

    /** The package of one position (for each age when the request named none) and its images. */
    private static void registerPackage(String file, String type, String lang, String age, String pkg, String channel) {
        String image = "img/ad_" + type + "_" + lang + ".gif";
        StubServer.add(RESOURCE + image, request -> IMAGE);
        Map<String, String> entries = new LinkedHashMap<>();
        List<String> ages = new ArrayList<>();
        if (NO_AGE_TYPES.contains(type)) {
            ages.add(null);
        } else if (!age.isEmpty()) {
            ages.add(age);
        } else {
            for (int a = 0; a <= 6; a++) {
                ages.add(String.valueOf(a));
            }
        }
        String json = packageJson(type, image, pkg, channel);
        for (String a : ages) {
            entries.put("2_" + lang + "_" + type + (a == null ? "" : "_" + a) + ".json", json);
        }
        String zip = StubServer.zip(entries);
        StubServer.add(RESOURCE + "json/" + file, request -> zip);
    }

    /** One direct ad and one all-age self ad (push), shown in this app, in China, from now on without end. */
    static String packageJson(String type, String image, String pkg, String channel) {
        long start = System.currentTimeMillis() / 1000 - 60;
        String common = "\"image\":\"" + image + "\",\"startTime\":\"" + start + "\",\"endTime\":\"\",\"updateTime\":\"" + UPDATE_TIME
                + "\",\"showApps\":\"" + pkg + "\",\"channel\":\"" + channel + "\",\"regionCountry\":\"\\u4e2d\\u56fd\",\"dlNetType\":\"2\","
                + "\"openType\":\"2\",\"openUrl\":\"http://127.0.0.1/ad/" + type + "\",\"mediaType\":\"2\",\"mediaAge\":\"0\"";
        return "{\"ad\":[{\"id\":\"" + type + "01\",\"ident\":\"ad" + type + "\",\"appKey\":\"com.example.ad" + type
                + "\",\"appName\":\"Ad " + type + "\",\"showNum\":\"-1\"," + common + "}],"
                + "\"selfad\":[{\"id\":\"" + type + "02\",\"ident\":\"self" + type + "\",\"appKey\":\"com.example.self" + type
                + "\",\"appName\":\"Self " + type + "\",\"showNum\":\"3\",\"isPush\":\"1\"," + common + "}],"
                + "\"independent\":[],\"defaultSelfad\":[],\"defaultData\":[{\"appKey\":\"com.example.default" + type
                + "\",\"appName\":\"Default " + type + "\",\"image\":\"default_" + type + ".png\",\"ident\":\"def" + type
                + "\",\"showNum\":\"3\",\"updateTime\":\"" + UPDATE_TIME + "\"}]}";
    }

    // One icon per app of the language, the logos in one zip.
    static String iconLibrary(StubServer.Request request) {
        String lang = require(request, "lang");
        String zipName = "logo/icons_" + lang + ".zip";
        Map<String, String> entries = new LinkedHashMap<>();
        StringBuilder icons = new StringBuilder();
        // the logos of the language's family apps and of its new apps; the app finds a logo as <appKey>.png
        List<String> appKeys = new ArrayList<>();
        for (int i = 1; i <= 3; i++) {
            appKeys.add("com.ralbetec.app" + lang + i);
            appKeys.add("com.example.new" + lang + i);
        }
        for (String appKey : appKeys) {
            entries.put(appKey + ".png", IMAGE);
            icons.append(icons.length() > 0 ? "," : "").append("{\"appKey\":\"").append(appKey).append("\",\"updatetime\":\"")
                    .append(UPDATE_TIME).append("\",\"logo\":\"").append(appKey).append(".png\"}");
        }
        String zip = StubServer.zip(entries);
        StubServer.add(RESOURCE + zipName, r -> zip);
        return "{\"status\":\"1\",\"data\":[{\"iconBeen\":[" + icons + "],\"logozip\":\"" + zipName + "\"}]}";
    }

    // Three new apps for the language and channel of the request.
    static String newApps(StubServer.Request request) {
        String lang = require(request, "lang");
        String channel = require(request, "channel");
        StringBuilder data = new StringBuilder();
        for (int i = 1; i <= 3; i++) {
            data.append(i > 1 ? "," : "").append("{\"appKey\":\"com.example.new").append(lang).append(i).append("\",\"oppoAppKey\":\"")
                    .append("com.example.oppo").append(lang).append(i).append("\",\"appName\":\"New ").append(channel).append(' ').append(i)
                    .append("\"}");
        }
        return "{\"status\":\"1\",\"data\":[" + data + "]}";
    }

    // ---- crypto, as the client does it ----

    static String rsaDecrypt(String base64) throws Exception {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, keys().getPrivate());
        return new String(blocks(cipher, Base64.getMimeDecoder().decode(base64), 128), StandardCharsets.UTF_8);
    }

    static String rsaEncrypt(String text, String publicKey) throws Exception {
        PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.getMimeDecoder().decode(publicKey)));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        return Base64.getEncoder().encodeToString(blocks(cipher, text.getBytes(StandardCharsets.UTF_8), 117));
    }

    private static byte[] blocks(Cipher cipher, byte[] input, int size) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int offset = 0; offset < input.length; offset += size) {
            out.write(cipher.doFinal(input, offset, Math.min(size, input.length - offset)));
        }
        return out.toByteArray();
    }

    static String aesEncrypt(String text, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
        return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }

    static String aesDecrypt(String base64, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
        return new String(cipher.doFinal(Base64.getMimeDecoder().decode(base64)), StandardCharsets.UTF_8);
    }
}
