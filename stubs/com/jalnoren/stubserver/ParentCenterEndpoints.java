// Stand-in for the parent-center server (ParentCenterService): each endpoint answers the request with a reply of
// the shape its caller parses, {"status","info","data"}, built from the request's fields. It also stands in for the
// SMS that carries a login code (sentCode), keeps what each phone's uploads brought (its week's report) and holds each
// phone's messages (sendMail, as the parent-center staff would send them).
package com.jalnoren.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.security.SecureRandom;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ParentCenterEndpoints {
    private static final String B = "/V2/";

    /** The login code last sent to each phone (the SMS the parent reads). */
    private static final Map<String, String> CODES = new ConcurrentHashMap<>();
    /** The phone signed in under each session key. */
    private static final Map<String, String> SESSIONS = new ConcurrentHashMap<>();
    private static final SecureRandom RANDOM = new SecureRandom();
    /** What each phone's uploads brought: a subject's time and score, with the time it came. */
    private static final Map<String, List<JsonObject>> LEARNING = new ConcurrentHashMap<>();
    /** The messages in each phone's mailbox. */
    private static final Map<String, List<String>> MAILS = new ConcurrentHashMap<>();

    private ParentCenterEndpoints() {
    }

    /** The code the SMS to this phone carries, as the parent reads it (null when none was sent). */
    public static String sentCode(String phone) {
        return CODES.get(phone);
    }

    /** Puts a message in this phone's mailbox. */
    public static void sendMail(String phone, String content) {
        MAILS.computeIfAbsent(phone, p -> new CopyOnWriteArrayList<>()).add(content);
    }

    private static String ok(JsonElement data) {
        return AccountEndpoints.reply("1", "ok", data);
    }

    private static String fail(String info) {
        return AccountEndpoints.reply("0", info, null);
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static JsonObject obj(String... keyValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            o.addProperty(keyValues[i], keyValues[i + 1]);
        }
        return o;
    }

    private static JsonArray list(JsonElement... items) {
        JsonArray a = new JsonArray();
        for (JsonElement item : items) {
            a.add(item);
        }
        return a;
    }

    /** Answers ok with `data` when every named field is present, else fails naming the first missing one. */
    private static void need(String path, String[] fields, java.util.function.Function<StubServer.Request, JsonElement> data) {
        StubServer.add(B + path, r -> {
            for (String f : fields) {
                if (empty(r.param(f))) {
                    return fail(f + " missing");
                }
            }
            return ok(data.apply(r));
        });
    }

    private static String[] f(String... names) {
        return names;
    }

    /** The subject (position "1".."5") an app belongs to, the same for the same key. */
    static String position(String appKey) {
        return String.valueOf(Math.floorMod(appKey.hashCode(), 5) + 1);
    }

    public static void register() {
        // user
        // login: a registered phone is sent a code (kept here, as the SMS would carry it), the right code gets a
        // session key, and the session answers the account as Account/checkUser does
        StubServer.add(B + "User/exist_phone", r -> {
            String phone = r.param("phone");
            if (empty(phone)) {
                return fail("phone missing");
            }
            if (!AccountEndpoints.known(phone)) {
                return fail("phone not registered");
            }
            CODES.put(phone, String.format("%04d", RANDOM.nextInt(10000)));
            return ok(obj("phone", phone));
        });
        StubServer.add(B + "User/login_auth", r -> {
            if (empty(r.param("data")) || empty(r.param("dsn"))) {
                return fail("data or dsn missing");
            }
            JsonObject data = JsonParser.parseString(r.param("data")).getAsJsonObject();
            String phone = data.has("phone") ? data.get("phone").getAsString() : null;
            String code = data.has("code") ? data.get("code").getAsString() : null;
            if (phone == null || code == null || !code.equals(CODES.get(phone))) {
                return fail("wrong code");
            }
            CODES.remove(phone);
            String key = Long.toHexString(RANDOM.nextLong());
            SESSIONS.put(key, phone);
            return ok(obj("key", key));
        });
        StubServer.add(B + "User/islogin", r -> {
            String phone = empty(r.param("data")) ? null : SESSIONS.get(r.param("data"));
            return AccountEndpoints.known(phone) ? ok(AccountEndpoints.loginInfo("1", AccountEndpoints.user(phone))) : fail("not logged in");
        });
        StubServer.add(B + "User/userinfo", r -> AccountEndpoints.known(r.param("data")) ? ok(AccountEndpoints.user(r.param("data"))) : fail("unknown user"));
        need("User/get_apps_info", f("app_key"), r -> obj("app_key", r.param("app_key")));
        need("User/post_detail", f("postid"), r -> obj("postid", r.param("postid")));
        StubServer.add(B + "User/post_detail_replylist", r -> empty(r.param("postid")) ? fail("postid missing") : ok(new JsonArray()));
        need("User/thumpup_guest", f("dsn", "type", "id"), r -> obj("id", r.param("id"), "type", r.param("type")));
        need("User/my_thumpup", f("data"), r -> new JsonArray());
        // rest settings
        need("Rest/get_info", f("data"), r -> obj("night_state", "0"));
        need("Rest/set_info", f("data"), r -> obj("night_state", r.param("night_state"), "day_time", r.param("day_time"),
                "night_time", r.param("night_time"), "use_length", r.param("use_length")));
        // activities
        StubServer.add(B + "Activity/get_ad_count", r -> ok(JsonParser.parseString("0")));
        need("Activity/get_ad", f("pos_name", "app_key"), r -> new JsonArray());
        need("Activity/getActivityBanner/flag/1", f("platform"), r -> new JsonArray());
        // courses
        // the week's report: what the phone's uploads brought in the last seven days
        need("Course/report", f("phone"), r -> {
            JsonArray week = new JsonArray();
            for (JsonObject entry : LEARNING.getOrDefault(r.param("phone"), List.of())) {
                if (entry.get("received").getAsLong() > System.currentTimeMillis() - 7 * 24 * 3600 * 1000L) {
                    week.add(entry);
                }
            }
            return week;
        });
        need("Course/courseRoom/flag/1", f("platform", "age"), r -> {
            JsonObject course = obj("age", r.param("age"));
            course.add("app_list", list(obj("app_key", r.param("platform"))));
            return list(course);
        });
        need("Course/courseRoomList/flag/1", f("platform"), r -> new JsonArray());
        need("Course/courseInfo", f("tel"), r -> new JsonArray());
        StubServer.add(B + "Course/subCounrseInfo", r -> {
            if (empty(r.param("data"))) {
                return fail("data missing");
            }
            JsonObject data = JsonParser.parseString(r.param("data")).getAsJsonObject();
            if (!data.has("tel") || data.get("tel").getAsString().isEmpty()) {
                return fail("tel missing");
            }
            int subjects = 0;
            for (int i = 1; i <= 5; i++) {
                if (data.has("subject_" + i)) {
                    JsonObject subject = data.getAsJsonObject("subject_" + i);
                    JsonObject entry = obj("subject", String.valueOf(i));
                    entry.addProperty("time", subject.get("time").getAsLong());
                    entry.addProperty("score", subject.get("score").getAsInt());
                    entry.addProperty("received", System.currentTimeMillis());
                    LEARNING.computeIfAbsent(data.get("tel").getAsString(), p -> new CopyOnWriteArrayList<>()).add(entry);
                    subjects++;
                }
            }
            return AccountEndpoints.reply("1", subjects + " subjects", null);
        });
        need("Course/appCourseInfo", f("app_key"), r -> {
            String key = r.param("app_key");
            String pos = position(key);
            return list(obj("app_key", key, "position", pos, "unit_id", "u" + pos, "course_id", "c" + pos,
                    "subject_id", pos, "is_belongcourse", "1"));
        });
        // feedback, parents' pages
        need("Feedback/add", f("equip_id", "suggest_discrib"), r -> obj("equip_id", r.param("equip_id")));
        StubServer.add(B + "Feedback/get_zip_address", r -> ok(list(obj("brush_url", "brush.mp4", "eat_url", "eat.mp4",
                "siesta_url", "siesta.mp4", "sitting_url", "sitting.mp4"))));
        for (String video : new String[]{"brush.mp4", "eat.mp4", "siesta.mp4", "sitting.mp4"}) {
            StubServer.add("/resource/" + video, r -> "reminder video " + r.path);
        }
        StubServer.add(B + "ParentsCenter/getActivityBanner", r -> ok(new JsonArray()));
        StubServer.add(B + "ParentsCenter/weixinGuide", r -> ok(new JsonArray()));
        StubServer.add(B + "ParentsCenter/getQuestion", r -> ok(new JsonArray()));
        StubServer.add(B + "ParentsCenter/getContact", r -> ok(list(obj("name", "客服电话", "contact", "400-000-0000"),
                obj("name", "客服微信", "contact", "service"))));
        StubServer.add(B + "ParentsCenter/mailBox", r -> {
            JsonObject body = empty(r.body) ? new JsonObject() : JsonParser.parseString(r.body).getAsJsonObject();
            if (!body.has("phone")) {
                return fail("phone missing");
            }
            JsonArray mails = new JsonArray();
            for (String content : MAILS.getOrDefault(body.get("phone").getAsString(), List.of())) {
                mails.add(obj("content", content));
            }
            return ok(mails);
        });
        // WeChat (its own host in the code; answered here when pointed at this server)
        StubServer.add("/cgi-bin/token", r -> empty(r.param("appid")) || empty(r.param("secret"))
                ? obj("errcode", "40013", "errmsg", "invalid appid").toString()
                : obj("access_token", Integer.toHexString((r.param("appid") + r.param("secret")).hashCode()), "expires_in", "7200").toString());
        StubServer.add("/cgi-bin/message/template/subscribe", r -> empty(r.param("access_token"))
                ? obj("errcode", "40001", "errmsg", "invalid access_token").toString() : obj("errcode", "0", "errmsg", "ok").toString());
    }
}
