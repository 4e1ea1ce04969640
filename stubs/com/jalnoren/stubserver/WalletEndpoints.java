// Stand-in for the wallet SDK's servers (com.baidu.wallet): the statistics upload, the wallet beans (home tab, outer
// interface, scan-to-pay key and pay types, card verification, real-name check) and the pay server, which is a
// billing service and so answers every pay as not paid. Bean answers are {"ret": 0, "msg": "", "content": {...}};
// a request without a login token (token or tokenValue) gets ret 5003.
package com.jalnoren.stubserver;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

public final class WalletEndpoints {
    private static final List<String> STAT_LOGS = new ArrayList<>();

    private WalletEndpoints() {
    }

    /** The statistics bodies received so far ("type:data"). */
    public static synchronized List<String> statLogs() {
        return new ArrayList<>(STAT_LOGS);
    }

    public static void register() {
        StubServer.add("/mobile_stat", request -> {
            synchronized (WalletEndpoints.class) {
                STAT_LOGS.add(request.param("type") + ":" + request.param("data"));
            }
            return "{\"ret\":0,\"received\":\"" + request.param("type") + "\"}";
        });
        StubServer.add("/wallet/home/tab", request -> ok("{\"android_prefix\":\"wallet://\",\"changedSign\":\""
                + hex(request.param("channel"), 8) + "\",\"is_login\":\"" + (loggedIn(request) ? "1" : "0")
                + "\",\"pd_message\":\"\",\"tabconf\":\"home|card|me\",\"tabtitle\":\"Wallet\"}"));
        StubServer.add("/wallet/outer/interface", request -> ok("{"
                + (loggedIn(request) ? "\"login_data\":{\"user_key\":\"" + hex(request.param("token"), 16) + "\",\"balance\":\"0\"}," : "")
                + "\"unlogin_data\":{\"channel\":\"" + request.param("channel") + "\"}}"));
        StubServer.add("/wallet/scancode/otpkey", request -> {
            if (!loggedIn(request)) {
                return noLogin();
            }
            String token = request.param("token");
            String record = "walletotp|1|" + digits(token, 4) + "|" + hex(token, 40) + "|0|0|0|30|1";
            return ok("{\"token_info\":\"" + Base64.getEncoder().encodeToString(record.getBytes(StandardCharsets.UTF_8)) + "\"}");
        });
        StubServer.add("/wallet/scancode/paytype", request -> loggedIn(request) ? ok("{\"pay\":{\"balance\":{\"enabled\":\"1\","
                + "\"selected\":\"0\",\"display_name\":\"Balance\"},\"easypay\":[{\"enabled\":\"1\",\"selected\":\"1\","
                + "\"display_name\":\"Card " + digits(request.param("token"), 4) + "\",\"pay_type\":\"2\"}]},\"more_card\":\"1\",\"pay_code\":\"\"}")
                : noLogin());
        StubServer.add("/wallet/card/verify", request -> {
            if (!loggedIn(request)) {
                return noLogin();
            }
            String card = request.param("card_no");
            boolean valid = card != null && card.matches("\\d{16,19}");
            return ok("{\"result\":\"" + (valid ? "1" : "0") + "\",\"desc\":\"" + (valid ? "card verified" : "no valid card number") + "\"}");
        });
        StubServer.add("/wallet/rnauth", request -> {
            if (!loggedIn(request)) {
                return noLogin();
            }
            String name = request.param("true_name");
            String id = request.param("id_card");
            boolean valid = name != null && !name.isEmpty() && id != null && id.matches("\\d{17}[\\dXx]");
            return ok("{\"result\":\"" + (valid ? "1" : "0") + "\",\"desc\":\"" + (valid ? "real name checked" : "name or id number missing") + "\"}");
        });
    }

    /** The login token sent: the account's, or the one a login just gave (tokenValue). */
    static boolean loggedIn(StubServer.Request request) {
        String token = request.param("token");
        String fresh = request.param("tokenValue");
        return token != null && !token.isEmpty() || fresh != null && !fresh.isEmpty();
    }

    static String ok(String content) {
        return "{\"ret\":0,\"msg\":\"\",\"content\":" + content + "}";
    }

    static String noLogin() {
        return "{\"ret\":5003,\"msg\":\"login needed\"}";
    }

    /** The first n hex digits of the SHA-1 of value. */
    static String hex(String value, int n) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(String.valueOf(value).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.substring(0, n);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String digits(String value, int n) {
        StringBuilder out = new StringBuilder();
        for (char c : hex(value, 40).toCharArray()) {
            if (out.length() < n) {
                out.append((char) ('0' + Character.digit(c, 16) % 10));
            }
        }
        return out.toString();
    }
}
