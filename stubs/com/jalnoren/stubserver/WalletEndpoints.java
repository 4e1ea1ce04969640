// Stand-in for the wallet SDK's servers (com.baidu.wallet): the statistics upload (answered with the send settings), the wallet beans (home tab, outer
// interface, scan-to-pay key and pay types, card verification and binding, real-name check, payment password,
// fingerprint and password-free settings, SMS codes: sent to the phone given or the account's, checked once) and the pay server, which is a billing service and so answers every pay
// as not paid. Bean answers are {"ret": 0, "msg": "", "content": {...}};
// a request without a login token (token or tokenValue) gets ret 5003.
package com.jalnoren.stubserver;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class WalletEndpoints {
    private static final List<String> STAT_LOGS = new ArrayList<>();
    private static String statSettings;

    static {
        setStatSettings(true, 10, false, "");
    }
    /** Payment passwords (as the wallet sends them) and fingerprint registrations, by user. */
    private static final Map<String, String> PASSWORDS = new ConcurrentHashMap<>();
    private static final Map<String, Boolean> FINGERPRINTS = new ConcurrentHashMap<>();
    private static final Map<String, String> PASS_FREE = new ConcurrentHashMap<>();
    /** The SMS codes waiting to be checked (by user and type), the mobiles of bound cards, and the texts sent. */
    private static final Map<String, String> SMS_CODES = new ConcurrentHashMap<>();
    private static final Map<String, String> PHONES = new ConcurrentHashMap<>();
    private static final List<String> SMS_SENT = new ArrayList<>();
    /** The orders that are paid by an authorized card. */
    private static final java.util.Set<String> AUTHORIZE_ORDERS = ConcurrentHashMap.newKeySet();

    private WalletEndpoints() {
    }

    /** The statistics bodies received so far ("type:data"). */
    public static synchronized List<String> statLogs() {
        return new ArrayList<>(STAT_LOGS);
    }

    /** Sets the send settings the stats server gives with its answers (its configuration). */
    public static synchronized void setStatSettings(boolean exceptionTurn, int sendMinutes, boolean onlyWifi, String experimentSwitch) {
        statSettings = "{\"exception_turn\":" + (exceptionTurn ? 1 : 0) + ",\"send_strategy_time\":" + sendMinutes
                + ",\"only_wifi\":" + (onlyWifi ? 1 : 0) + ",\"experiment_stat_switch\":\"" + experimentSwitch + "\"}";
    }

    /** The last SMS sent ("phone:code"), as the user's phone would show it. */
    public static synchronized String lastSms() {
        return SMS_SENT.isEmpty() ? null : SMS_SENT.get(SMS_SENT.size() - 1);
    }

    public static void register() {
        StubServer.add("/mobile_stat", request -> {
            synchronized (WalletEndpoints.class) {
                STAT_LOGS.add(request.param("type") + ":" + request.param("data"));
            }
            return "{\"ret\":0,\"received\":\"" + request.param("type") + "\",\"settings\":" + statSettings + "}";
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
        StubServer.add("/wallet/pay/order", request -> {
            if (!loggedIn(request)) {
                return noLogin();
            }
            Map<String, String> order = pairs(request.param("order_info"));
            long total = Long.parseLong(order.getOrDefault("total", "0"));
            if ("1".equals(order.get("authorize"))) {
                AUTHORIZE_ORDERS.add(order.getOrDefault("order_no", ""));
            }
            return ok("{\"order_no\":\"" + order.getOrDefault("order_no", "") + "\",\"total_amount\":\"" + total
                    + "\",\"has_pwd\":\"" + (PASSWORDS.containsKey(user(request)) ? "1" : "0")
                    + "\",\"need_authorize\":\"" + ("1".equals(order.get("authorize")) ? "1" : "0")
                    + "\",\"coupons\":[{\"coupon_id\":\"c100\",\"name\":\"1.00 off\",\"amount\":\"100\",\"enable\":\""
                    + (total >= 1000 ? "1" : "0") + "\",\"disable_tips\":\"For orders of 10.00 or more\"}]"
                    + ",\"cards\":[{\"card_no\":\"622202" + digits(user(request), 10) + "\",\"bank_name\":\"Bank\"}]}");
        });
        StubServer.add("/wallet/pay/submit", request -> {
            if (!loggedIn(request)) {
                return noLogin();
            }
            String user = user(request);
            boolean passed = "1".equals(request.param("fingerprint")) ? FINGERPRINTS.getOrDefault(user, false)
                    : request.param("pwd") != null && request.param("pwd").equals(PASSWORDS.get(user));
            if (!passed) {
                return "{\"ret\":65312,\"msg\":\"Wrong payment password\"}";
            }
            if (AUTHORIZE_ORDERS.contains(request.param("order_no"))
                    && !("622202" + digits(user, 10)).equals(request.param("card_no"))) {
                return "{\"ret\":65316,\"msg\":\"Pay with an authorized card\"}";
            }
            return ok("{\"order_no\":\"" + request.param("order_no") + "\",\"pay_state\":\"paying\",\"notice\":\"Pay sent\"}");
        });
        // The pay server is a billing service: no pay is ever made here.
        StubServer.add("/wallet/pay/query", request -> ok("{\"order_no\":\"" + request.param("order_no")
                + "\",\"pay_state\":\"unpaid\",\"notice\":\"Order " + request.param("order_no") + " not paid\"}"));
        StubServer.add("/wallet/card/bind", request -> {
            if (!loggedIn(request)) {
                return noLogin();
            }
            boolean valid = request.param("id_card") != null && !request.param("id_card").isEmpty()
                    && request.param("mobile") != null && request.param("mobile").matches("1\\d{10}");
            if (valid) {
                PHONES.put(user(request), request.param("mobile"));
            }
            return ok("{\"result\":\"" + (valid ? "1" : "0") + "\",\"desc\":\"" + (valid ? "card bound" : "details refused") + "\"}");
        });
        StubServer.add("/wallet/pwd/set", request -> {
            if (!loggedIn(request)) {
                return noLogin();
            }
            PASSWORDS.put(user(request), request.param("pwd"));
            return ok("{\"result\":\"1\",\"desc\":\"" + hex(request.param("pwd"), 16) + "\"}");
        });
        StubServer.add("/wallet/pwd/check", request -> {
            if (!loggedIn(request)) {
                return noLogin();
            }
            boolean right = request.param("pwd") != null && request.param("pwd").equals(PASSWORDS.get(user(request)));
            return ok("{\"result\":\"" + (right ? "1" : "0") + "\",\"desc\":\"" + (right ? "" : "Wrong payment password") + "\"}");
        });
        StubServer.add("/wallet/fido", request -> {
            if (!loggedIn(request)) {
                return noLogin();
            }
            FINGERPRINTS.put(user(request), "register".equals(request.param("action")));
            return ok("{\"result\":\"1\",\"desc\":\"\"}");
        });
        StubServer.add("/wallet/userinfo", request -> loggedIn(request) ? ok("{\"has_pwd\":\""
                + (PASSWORDS.containsKey(user(request)) ? "1" : "0") + "\",\"fingerprint\":\""
                + (FINGERPRINTS.getOrDefault(user(request), false) ? "1" : "0") + "\"}") : noLogin());
        StubServer.add("/wallet/passfree/info", request -> loggedIn(request) ? ok("{\"passfree_status\":\""
                + (PASS_FREE.containsKey(user(request)) ? "1" : "0") + "\",\"passfree_credit\":\"" + PASS_FREE.getOrDefault(user(request), "")
                + "\",\"passfree_credit_map\":[{\"credit\":\"200\"},{\"credit\":\"500\"},{\"credit\":\"1000\"}]}") : noLogin());
        StubServer.add("/wallet/passfree/set", request -> {
            if (!loggedIn(request)) {
                return noLogin();
            }
            if (request.param("pwd") == null || !request.param("pwd").equals(PASSWORDS.get(user(request)))) {
                return "{\"ret\":65312,\"msg\":\"Wrong payment password\"}";
            }
            if ("1".equals(request.param("setting"))) {
                PASS_FREE.put(user(request), request.param("credit"));
            } else {
                PASS_FREE.remove(user(request));
            }
            return ok("{\"result\":\"1\",\"desc\":\"" + request.param("setting") + "\"}");
        });
        StubServer.add("/wallet/sms/send", request -> {
            if (!loggedIn(request)) {
                return noLogin();
            }
            String phone = request.param("phone");
            if (phone == null || phone.isEmpty()) {
                phone = PHONES.getOrDefault(user(request), "1" + digits(user(request), 10));
            }
            String key = user(request) + "|" + request.param("sms_type");
            String code;
            synchronized (WalletEndpoints.class) {
                code = digits(key + "|" + phone + "|" + SMS_SENT.size(), 6);
                SMS_SENT.add(phone + ":" + code);
            }
            SMS_CODES.put(key, code);
            return ok("{\"result\":\"1\",\"desc\":\"" + phone.replaceAll("^(\\d{3})\\d{4}", "$1****") + "\"}");
        });
        StubServer.add("/wallet/sms/check", request -> {
            if (!loggedIn(request)) {
                return noLogin();
            }
            String code = request.param("sms_code");
            boolean right = code != null && SMS_CODES.remove(user(request) + "|" + request.param("sms_type"), code);
            return ok("{\"result\":\"" + (right ? "1" : "0") + "\",\"desc\":\"" + (right ? "" : "Wrong SMS code") + "\"}");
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

    /** The user a request speaks for: the account token, else the token a login just gave. */
    static String user(StubServer.Request request) {
        String token = request.param("token");
        return token != null && !token.isEmpty() ? token : request.param("tokenValue");
    }

    static Map<String, String> pairs(String text) {
        Map<String, String> values = new java.util.HashMap<>();
        for (String pair : String.valueOf(text).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                values.put(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        return values;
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
