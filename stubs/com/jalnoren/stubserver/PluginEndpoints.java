// Stand-in for the servers of the timer, push, super-app, plug-in update (RePlugin) and game patch (HotFix) parts:
// play-time upload, media push and self-push, super-app data sync (kept per device, so data pushed survives a restart
// of the app), the plug-in list, detail and file, and the game patch of a version.
package com.jalnoren.stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class PluginEndpoints {
    /** Play time after which the server tells the app to rest, in seconds of a day. */
    public static final long REST_AFTER_SECONDS = 30 * 60;
    /** The day's play time in seconds: "day device app" → total of the uploads. */
    public static final Map<String, Long> USE_TIMES = new ConcurrentHashMap<>();
    /** The plug-ins the server offers: package name → {version code, state (1 Wi-Fi only, 2 any network)}. */
    public static final Map<String, int[]> PLUGINS = new ConcurrentHashMap<>();
    /** The id lists of self-pushes the app reported as received, in arrival order. */
    public static final List<JSONArray> PUSH_CALLBACKS = new CopyOnWriteArrayList<>();
    /** Super-app data per device (sign_ident): app key → {app_key, super_app_data, version}. */
    public static final Map<String, Map<String, JSONObject>> SUPER_APPS = new ConcurrentHashMap<>();
    /** Super-app group data per device: {version, param}. */
    public static final Map<String, JSONObject> GROUPS = new ConcurrentHashMap<>();
    private static final String DEFAULT_SUPER_APP_VERSION = "2";
    /** The game versions that have a patch: version → the one file in its zip {name, content}. */
    public static final Map<String, String[]> PATCHES = new ConcurrentHashMap<>();
    /** The game versions the app asked a patch for, in arrival order. */
    public static final List<String> PATCH_ASKS = new CopyOnWriteArrayList<>();

    static {
        PLUGINS.put("com.jalnoren.plugin.rest", new int[]{1002, 2});
        PATCHES.put("1.2.0", new String[]{"src/patch.lua", "-- patch of 1.2.0\n"});
    }

    private PluginEndpoints() {
    }

    public static void register() {
        // Play-time upload {use_time, app_name}: the time played since the last answer, added to the day's total of
        // the device (its id in the common header) and app; rest once that total reaches REST_AFTER_SECONDS.
        StubServer.add("/V2/User/urestStatus", request -> {
            JSONObject ask = new JSONObject(request.body);
            List<String> header = request.headers.get("CommonHeaderData");
            if (!ask.has("use_time") || header == null) {
                return status("0").toString();
            }
            String key = java.time.LocalDate.now() + " " + new JSONObject(header.get(0)).optString("device_id") + " " + ask.optString("app_name");
            String rest = USE_TIMES.merge(key, ask.getLong("use_time"), Long::sum) >= REST_AFTER_SECONDS ? "1" : "0";
            return status("1").put("data", new JSONArray().put(new JSONObject().put("is_rest", rest))).toString();
        });
        // Media push (form platform, channel, lang, age): one app for every age and one for the age asked.
        StubServer.add("/api.php/v4/msg_push", request -> {
            String age = request.param("age");
            if (!"2".equals(request.param("platform")) || age == null) {
                return status("0").toString();
            }
            JSONObject data = new JSONObject()
                    .put("common", new JSONArray().put(promo("com.ralbetec.jalnoren.promo", "2", request.param("lang"))))
                    .put("specage", new JSONArray().put(promo("com.ralbetec.jalnoren.age" + age, "1", request.param("lang"))));
            return status("1").put("data", data).toString();
        });
        // Self-push: the pushes of today, each opening a page of the app.
        StubServer.add("/api.php/v4/get_self_push", request -> {
            String day = String.valueOf(System.currentTimeMillis() / 86_400_000L);
            JSONObject push = new JSONObject().put("id", day + "1").put("title", "New story today")
                    .put("intro", "A new story is waiting").put("openUrl", "jalnoren://open/story?id=" + day);
            return status("1").put("data", new JSONArray().put(push)).toString();
        });
        // Self-push receipt: form ids = JSON array of the ids shown.
        StubServer.add("/api.php/v4/callback_push", request -> {
            JSONArray ids = new JSONArray(request.param("ids") == null ? "[]" : request.param("ids"));
            PUSH_CALLBACKS.add(ids);
            return status("1").put("count", ids.length()).toString();
        });
        // Super-app data: {apps:[{app_key, version}], sign_ident} → the entries held that are newer than asked.
        StubServer.add("/api.php/v4/super_app_log", request -> {
            JSONObject ask = new JSONObject(request.body);
            Map<String, JSONObject> held = SUPER_APPS.getOrDefault(ask.optString("sign_ident"), new ConcurrentHashMap<>());
            Map<String, Long> versions = new ConcurrentHashMap<>();
            JSONArray apps = ask.optJSONArray("apps");
            for (int i = 0; apps != null && i < apps.length(); i++) {
                versions.put(apps.getJSONObject(i).getString("app_key"), apps.getJSONObject(i).optLong("version"));
            }
            JSONArray data = new JSONArray();
            for (JSONObject entry : held.values()) {
                if (entry.getLong("version") > versions.getOrDefault(entry.getString("app_key"), -1L)) {
                    data.put(new JSONObject(entry.toString()).put("isUpdate", false));
                }
            }
            return status("1").put("data", data).toString();
        });
        // Super-app data push: {apps:[SuperAppBean], sign_ident}; an entry replaces an older one.
        StubServer.add("/api.php/v4/super_app_push_log", request -> {
            JSONObject ask = new JSONObject(request.body);
            String device = ask.optString("sign_ident");
            JSONArray apps = ask.optJSONArray("apps");
            if (device.isEmpty() || apps == null) {
                return status("0").toString();
            }
            Map<String, JSONObject> held = SUPER_APPS.computeIfAbsent(device, k -> new ConcurrentHashMap<>());
            for (int i = 0; i < apps.length(); i++) {
                JSONObject app = apps.getJSONObject(i);
                JSONObject old = held.get(app.getString("app_key"));
                if (old == null || old.getLong("version") <= app.getLong("version")) {
                    held.put(app.getString("app_key"), new JSONObject().put("app_key", app.getString("app_key"))
                            .put("super_app_data", app.optString("super_app_data")).put("version", app.getLong("version")));
                }
            }
            return status("1").toString();
        });
        // Default super-app data {version}: the current default unless the app has it already.
        StubServer.add("/api.php/v4/get_default_super_app_data", request -> {
            JSONObject ask = new JSONObject(request.body.isEmpty() ? "{}" : request.body);
            JSONArray data = new JSONArray();
            if (!DEFAULT_SUPER_APP_VERSION.equals(ask.optString("version"))) {
                data.put(new JSONObject().put("version", DEFAULT_SUPER_APP_VERSION));
            }
            return status("1").put("data", data).toString();
        });
        // Group data {version, sign_ident} → the group held when newer than asked.
        StubServer.add("/api.php/v4/subpackage_log", request -> {
            JSONObject ask = new JSONObject(request.body);
            JSONObject held = GROUPS.get(ask.optString("sign_ident"));
            JSONArray data = new JSONArray();
            long asked = ask.optString("version").isEmpty() ? -1 : Long.parseLong(ask.getString("version"));
            if (held != null && held.getLong("version") > asked) {
                data.put(new JSONObject(held.toString()).put("isUpdate", false));
            }
            return status("1").put("data", data).toString();
        });
        // Group data push {data:{version, param}, sign_ident}.
        StubServer.add("/api.php/v4/push_subpackage_log", request -> {
            JSONObject ask = new JSONObject(request.body);
            JSONObject group = ask.optJSONObject("data");
            if (group == null || ask.optString("sign_ident").isEmpty()) {
                return status("0").toString();
            }
            GROUPS.put(ask.getString("sign_ident"), new JSONObject().put("version", group.getLong("version"))
                    .put("param", group.optString("param")));
            return status("1").toString();
        });
        // Resource pack for the game's downloads: a zip holding one text file.
        StubServer.add("/resource/pack/story.zip", request -> StubServer.zip(Map.of("story/readme.txt", "Once upon a time.\n")));
        // Game patch (form app_key, version): where the zip of the version's patch lies; no url when it has none.
        StubServer.add("/api.php/v4/get_game_patch", request -> {
            String version = request.param("version");
            if (request.param("app_key") == null || version == null || version.isEmpty()) {
                return status("0").toString();
            }
            PATCH_ASKS.add(version);
            String[] patch = PATCHES.get(version);
            JSONObject data = new JSONObject();
            if (patch != null) {
                StubServer.add("/resource/patch/" + version + ".zip", file -> StubServer.zip(Map.of(patch[0], patch[1])));
                data.put("url", "patch/" + version + ".zip");
            }
            return status("1").put("data", data).toString();
        });
        // Plug-in list (form app_key, version = the app's version name without dots, channel): every plug-in offered.
        StubServer.add("/V4/JSPatch/getList", request -> {
            if (request.param("app_key") == null || request.param("version") == null || !request.param("version").matches("\\d+")) {
                return status("0").toString();
            }
            JSONArray data = new JSONArray();
            for (Map.Entry<String, int[]> plugin : PLUGINS.entrySet()) {
                data.put(new JSONObject().put("packageName", plugin.getKey()).put("versionCode", plugin.getValue()[0])
                        .put("pluginState", plugin.getValue()[1]));
            }
            return status("1").put("data", data).toString();
        });
        // Plug-in detail (form plugin_package_name, plugin_code): where the file of that version lies (a line that the
        // RePlugin stand-in reads as that plug-in).
        StubServer.add("/V4/JSPatch/getDetail", request -> {
            String name = request.param("plugin_package_name");
            int[] plugin = name == null ? null : PLUGINS.get(name);
            if (plugin == null || !String.valueOf(plugin[0]).equals(request.param("plugin_code"))) {
                return status("0").toString();
            }
            StubServer.add("/resource/plugin/" + name + "-" + plugin[0] + ".jar", file -> "plugin " + name + " " + plugin[0] + "\n");
            return status("1").put("data", new JSONObject().put("url", "/plugin/" + name + "-" + plugin[0] + ".jar")).toString();
        });
    }

    private static JSONObject promo(String appKey, String openType, String lang) throws Exception {
        return new JSONObject().put("appKey", appKey).put("oppoAppKey", "").put("openType", openType)
                .put("openUrl", "https://apps.example/" + appKey + "?lang=" + lang).put("appName", appKey.substring(appKey.lastIndexOf('.') + 1))
                .put("title", "Try " + appKey.substring(appKey.lastIndexOf('.') + 1)).put("intro", "A new game to play");
    }

    private static JSONObject status(String status) throws Exception {
        return new JSONObject().put("status", status);
    }
}
