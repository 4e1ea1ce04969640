// Stand-in for the account server (AccountManage): keeps the users it was sent by phone, answers a user check
// with code "1" and the stored user or code "0" (expired), and takes a logout.
package com.jalnoren.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class AccountEndpoints {
    /** The users the server knows, by phone, as the JSON object it was sent. */
    private static final Map<String, JsonObject> USERS = new ConcurrentHashMap<>();

    private AccountEndpoints() {
    }

    public static void register() {
        StubServer.add("/V2/Account/checkUser", AccountEndpoints::checkUser);
        StubServer.add("/V2/Account/updateUser", AccountEndpoints::updateUser);
        StubServer.add("/V2/Account/logout", AccountEndpoints::logout);
    }

    /** Whether a user with this phone is known. */
    static boolean known(String phone) {
        return phone != null && USERS.containsKey(phone);
    }

    static JsonObject user(String phone) {
        return phone == null ? null : USERS.get(phone);
    }

    static String reply(String status, String info, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("info", info);
        if (data != null) {
            o.add("data", data);
        }
        return o.toString();
    }

    static JsonArray loginInfo(String code, JsonObject user) {
        JsonObject info = new JsonObject();
        info.addProperty("code", code);
        JsonArray ucenter = new JsonArray();
        JsonArray userinfo = new JsonArray();
        if (user != null) {
            JsonObject uc = new JsonObject();
            uc.add("phone", user.get("phone"));
            ucenter.add(uc);
            userinfo.add(user);
        }
        info.add("ucenter", ucenter);
        info.add("userinfo", userinfo);
        JsonArray data = new JsonArray();
        data.add(info);
        return data;
    }

    private static String checkUser(StubServer.Request r) {
        String phone = r.param("phone");
        if (phone == null || phone.isEmpty()) {
            return reply("0", "phone missing", null);
        }
        JsonObject user = USERS.get(phone);
        return user == null ? reply("1", "login expired", loginInfo("0", null)) : reply("1", "ok", loginInfo("1", user));
    }

    private static String updateUser(StubServer.Request r) {
        String data = r.param("data");
        if (data == null || data.isEmpty()) {
            return reply("0", "data missing", null);
        }
        JsonElement parsed = JsonParser.parseString(data);
        JsonObject user = parsed.isJsonArray() && parsed.getAsJsonArray().size() > 0 ? parsed.getAsJsonArray().get(0).getAsJsonObject() : null;
        if (user == null || !user.has("phone") || user.get("phone").getAsString().isEmpty()) {
            return reply("0", "phone missing", null);
        }
        USERS.put(user.get("phone").getAsString(), user);
        return reply("1", "saved", loginInfo("1", user));
    }

    private static String logout(StubServer.Request r) {
        String phone = r.param("phone");
        return known(phone) ? reply("1", "logged out " + phone, new JsonArray()) : reply("0", "unknown user", null);
    }
}
