// Stand-in for the servers of the pay, uninstall-survey and self-update parts: the VIP service terms, the Alipay
// order (an order string for the billing stand-in, which always answers unpaid), the uninstall answers and the
// forced-update check.
package com.jalnoren.stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class PayEndpoints {
    /** The uninstall answers the server took, in arrival order. */
    public static final List<JSONObject> UNINSTALL_ANSWERS = new CopyOnWriteArrayList<>();
    /** The orders the server made: the form of each order request. */
    public static final List<JSONObject> ORDERS = new CopyOnWriteArrayList<>();
    /** The version code of the newest build of every app (the app's own release, 1, unless a test sets a newer one),
     * and the oldest one still allowed to run. */
    public static int latestVersionCode = 1;
    public static int minimumVersionCode = 0;

    private PayEndpoints() {
    }

    public static void register() {
        // VIP service terms (POST, no body).
        StubServer.add("/V2/VipService/getVipServiceInfo", request -> {
            JSONObject terms = new JSONObject().put("pay_title", "VIP service terms")
                    .put("pay_describe_android", "VIP removes the ads from every game; it renews each month until cancelled.")
                    .put("pay_describe_ios", "VIP removes the ads from every game.");
            return status("1").put("data", new JSONArray().put(terms)).toString();
        });
        // Alipay order (form GoodID, PaymentChannelID, AppName, AppID, Phone, AccountID, OrdetType).
        StubServer.add("/V2/OrderService/submitAliOrder", request -> {
            String goods = request.param("GoodID");
            String app = request.param("AppID");
            if (goods == null || goods.isEmpty() || app == null || app.isEmpty()) {
                return status("0").put("info", "missing goods or app").toString();
            }
            JSONObject order = new JSONObject(request.form);
            ORDERS.add(order);
            String orderInfo = "app_id=" + app + "&out_trade_no=" + ORDERS.size() + "&goods_id=" + goods + "&phone=" + request.param("Phone");
            return status("1").put("data", new JSONArray().put(new JSONObject().put("orderInfo", orderInfo))).toString();
        });
        // Uninstall survey questions.
        StubServer.add("/ParentsCenter/getUninstallQList", request -> {
            JSONArray data = new JSONArray();
            String[] titles = {"孩子不喜欢", "内容太少", "广告太多", "占用空间太大"};
            for (int i = 0; i < titles.length; i++) {
                data.put(new JSONObject().put("id", String.valueOf(i + 1)).put("title", titles[i]));
            }
            return status("1").put("data", data).toString();
        });
        // Uninstall answers: form data = JSON array of {packageName, uninstallTime, phone, questionIds}.
        StubServer.add("/ParentsCenter/subUninstallQList", request -> {
            JSONArray answers = new JSONArray(request.param("data") == null ? "[]" : request.param("data"));
            int taken = 0;
            for (int i = 0; i < answers.length(); i++) {
                JSONObject answer = answers.getJSONObject(i);
                if (!answer.optString("packageName").isEmpty()) {
                    UNINSTALL_ANSWERS.add(answer);
                    taken++;
                }
            }
            return status(taken > 0 ? "1" : "0").put("count", taken).toString();
        });
        // Forced-update check (form platform, app_key, version, channel): an update while the app is older than
        // the latest build, forced below the minimum.
        StubServer.add("/api.php/v4/get_force_update", request -> {
            String appKey = request.param("app_key");
            String version = request.param("version");
            if (appKey == null || version == null || !version.matches("\\d+")) {
                return status("0").toString();
            }
            int code = Integer.parseInt(version);
            JSONObject data = new JSONObject().put("isUpdate", code < latestVersionCode).put("isForce", code < minimumVersionCode)
                    .put("imageUpdateTime", String.valueOf(latestVersionCode)).put("image", "")
                    .put("appUrl", "https://apps.example/download/" + appKey + "-" + latestVersionCode + ".apk");
            return status("1").put("data", new JSONArray().put(data)).toString();
        });
    }

    private static JSONObject status(String status) throws Exception {
        return new JSONObject().put("status", status);
    }
}
