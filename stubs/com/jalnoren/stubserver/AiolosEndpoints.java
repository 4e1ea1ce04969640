// Stand-in for the analytics SDK's servers (batch upload, server time, switches, ANR upload, install report, A/B
// groups).
// Encrypted bodies are opened with the SDK's own helpers (EncodeUtil, CryptoUtil, KeyProvider).
package com.jalnoren.stubserver;

import com.jalnoren.aiolos.crypto.CryptoUtil;
import com.jalnoren.aiolos.storage.EncodeUtil;
import com.jalnoren.aiolos.storage.KeyProvider;

import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class AiolosEndpoints {
    /** The bodies the server took, opened: batch uploads and install reports, in arrival order. */
    public static final List<JSONObject> UPLOADS = new CopyOnWriteArrayList<>();
    public static final List<JSONObject> ACTINGS = new CopyOnWriteArrayList<>();
    /** The A/B asks taken ("device|test"), in arrival order. */
    public static final List<String> AB_ASKS = new CopyOnWriteArrayList<>();

    private AiolosEndpoints() {
    }

    public static void register() {
        // Batch upload: data = gzip+Base64 of the encrypted JSON; it is taken when it has an app key, a device id
        // and an event list.
        StubServer.add("/aiolos/upload", request -> {
            String data = request.param("data");
            if (data == null) {
                return status("0").toString();
            }
            JSONObject body = new JSONObject(CryptoUtil.decrypt(EncodeUtil.gunzipBase64(data), KeyProvider.loadSecretKey()));
            if (body.optString("aky").isEmpty() || body.optString("did").isEmpty() || body.optJSONArray("data") == null) {
                return status("0").toString();
            }
            UPLOADS.add(body);
            return status("1").put("count", body.getJSONArray("data").length()).toString();
        });
        // A/B group (form did, test, var): the device's group for the test, the same at every ask.
        StubServer.add("/aiolos/abtest", request -> {
            String device = request.param("did"), test = request.param("test");
            if (device == null || device.isEmpty() || test == null || test.isEmpty()) {
                return status("0").toString();
            }
            AB_ASKS.add(device + "|" + test);
            return status("1").put("group", abGroup(device, test)).toString();
        });
        // Server time in seconds.
        StubServer.add("/aiolos/time", request -> status("1").put("time", System.currentTimeMillis() / 1000).toString());
        // Switches: data = gzip+Base64 of {app_key, version, dvt}; every switch is on for a known app key, the
        // app collection off in game mode (dvt "3").
        StubServer.add("/aiolos/switch", request -> {
            String data = request.param("data");
            JSONObject ask = new JSONObject(data == null ? "{}" : EncodeUtil.gunzipBase64(data));
            if (ask.optString("app_key").isEmpty()) {
                return status("0").toString();
            }
            return new JSONObject().put("status", "1").put("crash_switch", "1").put("anrSwitch", "1")
                    .put("app_collect", "3".equals(ask.optString("dvt")) ? "0" : "1").toString();
        });
        // ANR upload (multipart): taken when it carries the zip part "data" and the app key.
        StubServer.add("/aiolos/anr", request -> {
            boolean complete = request.body.contains("name=\"data\"") && request.body.contains("name=\"app_key\"");
            return status(complete ? "1" : "0").toString();
        });
        // Install report: data = Base64 of the encrypted JSON; taken when it names the app and is of type "2".
        StubServer.add("/aiolos/acting", request -> {
            String data = request.param("data");
            if (data == null) {
                return status("0").toString();
            }
            JSONObject body = new JSONObject(CryptoUtil.decrypt(EncodeUtil.decode(data), KeyProvider.getKey()));
            if (body.optString("aim").isEmpty() || !"2".equals(body.optString("type"))) {
                return status("0").toString();
            }
            ACTINGS.add(body);
            return status("1").toString();
        });
    }

    /** The group the A/B service puts a device in for a test: userA or userB, worked out from the two. */
    public static String abGroup(String device, String test) {
        return Math.floorMod((device + "|" + test).hashCode(), 2) == 0 ? "userA" : "userB";
    }

    private static JSONObject status(String status) throws Exception {
        return new JSONObject().put("status", status);
    }
}
