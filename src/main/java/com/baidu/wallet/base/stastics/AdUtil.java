package com.baidu.wallet.base.stastics;

import android.content.Context;

import com.baidu.apollon.restnet.http.HttpRequest;
import com.baidu.wallet.core.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.zip.GZIPInputStream;

/**
 * File and network helpers of the statistics: the log files and the upload of a log.
 */
public final class AdUtil {
    private AdUtil() {
    }

    private static File file(boolean external, Context context, String name) {
        File dir = external ? context.getExternalFilesDir(null) : context.getFilesDir();
        return new File(dir == null ? context.getFilesDir() : dir, name);
    }

    /** Writes (or appends) content to the app's own file (on external storage when external). */
    public static void write(boolean external, Context context, String name, String content, boolean append) {
        try (OutputStream out = new FileOutputStream(file(external, context, name), append)) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            LogUtil.d("wallet_stastics", "write " + name + ": " + e);
        }
    }

    /** The file's text, "" when there is none. */
    public static String read(boolean external, Context context, String name) {
        File f = file(external, context, name);
        if (!f.exists()) {
            return "";
        }
        try (InputStream in = new FileInputStream(f)) {
            return readAll(in);
        } catch (Exception e) {
            return "";
        }
    }

    private static String readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        int n;
        while ((n = in.read(chunk)) > 0) {
            buf.write(chunk, 0, n);
        }
        return buf.toString("UTF-8");
    }

    /** A crash is the wallet's when its trace runs through the wallet's code. */
    public static boolean isWalletCrash(Context context, String trace) {
        return trace != null && (trace.contains("com.baidu.wallet.") || trace.contains("com.baidu.android.pay.")
                || trace.contains("com.baidu.apollon."));
    }

    /** The stats server's answer carries its send settings ("settings"): they are kept for the next sends. */
    private static void keepSettings(Context context, String answer) {
        JSONObject settings = null;
        try {
            settings = new JSONObject(answer).optJSONObject("settings");
        } catch (JSONException e) {
            LogUtil.d("wallet_stastics", "answer: " + e);
        }
        if (settings != null) {
            BasicStoreTools store = BasicStoreTools.getInstance();
            store.setSettings(context, settings.optInt("exception_turn", store.getExceptionTurn(context) ? 1 : 0) == 1,
                    settings.optInt("send_strategy_time", store.getSendStrategyTime(context)),
                    settings.optInt("only_wifi", store.getOnlyWifi(context) ? 1 : 0) == 1,
                    settings.optString("experiment_stat_switch", store.getExperimentStatSwitch(context)));
        }
    }

    /** Posts a log (form fields type and data) to url and keeps the settings answered; true when the server took it. */
    public static boolean postToRcv(Context context, String url, String data, String type) {
        HttpRequest request = new HttpRequest(url);
        new GzipHeaderInterceptor().addHeaders(context, request);
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(request.getUrl()).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
                conn.setRequestProperty(header.getKey(), header.getValue());
            }
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            String body = "type=" + URLEncoder.encode(type, "UTF-8") + "&data=" + URLEncoder.encode(data, "UTF-8");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            if (conn.getResponseCode() != 200) {
                return false;
            }
            try (InputStream in = "gzip".equals(conn.getContentEncoding())
                    ? new GZIPInputStream(conn.getInputStream()) : conn.getInputStream()) {
                keepSettings(context, readAll(in));
            }
            return true;
        } catch (Exception e) {
            LogUtil.d("wallet_stastics", "post " + type + ": " + e);
            return false;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
