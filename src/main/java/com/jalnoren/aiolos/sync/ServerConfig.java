package com.jalnoren.aiolos.sync;

import android.content.Context;

import com.jalnoren.aiolos.AiolosBuildInfo;
import com.jalnoren.aiolos.network.HttpManager;
import com.jalnoren.aiolos.storage.PrefsHelper;
import com.jalnoren.aiolos.storage.TimeUtil;

import java.io.IOException;
import java.util.Date;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * The SDK's servers and the server clock. The URLs come from the setting "jalnoren.server" when it is set, else
 * from the SDK's own hosts. The clock offset (server minus device, seconds) is kept in
 * {@link AiolosBuildInfo#serverTimeOffset} (Long.MAX_VALUE while unknown) and stored under {@link PrefsHelper#offsetTimeKey}.
 */
public class ServerConfig {
    private static final String HOST = "https://aiolos.kidsplay.example";

    /** Told when a server time request has been answered (onSuccess) or has failed (onFailure). */
    public interface LifecycleListener {
        void onFailure();

        void onSuccess();
    }

    /** The URL for a code-named address, or the stand-in server's path for it when the setting is set. */
    public static String url(String codeUrl, String path) {
        String base = System.getProperty("jalnoren.server");
        return base == null ? codeUrl : base + path;
    }

    /** Analytics batch upload. */
    public static String getUrl() {
        return url(HOST + "/aiolos/upload", "/aiolos/upload");
    }

    /** One-time install ("acting") report. */
    public static String getUploadUrl() {
        return url(HOST + "/aiolos/acting", "/aiolos/acting");
    }

    /** A/B service: the group of a device for a test. */
    public static String getAbTestUrl() {
        return url(HOST + "/aiolos/abtest", "/aiolos/abtest");
    }

    public static String getTimeUrl() {
        return url(HOST + "/aiolos/time", "/aiolos/time");
    }

    /** Takes the stored clock offset, or asks the server when none is stored. */
    public static void sync(Context context) {
        long stored = PrefsHelper.getLong(context, PrefsHelper.offsetTimeKey, Long.MAX_VALUE);
        if (stored != Long.MAX_VALUE) {
            AiolosBuildInfo.serverTimeOffset = stored;
        } else {
            requestTime(context, null);
        }
    }

    /** Asks the server for its time ({"status":"1","time":seconds}); the listener is told either way. */
    public static void requestTime(final Context context, final LifecycleListener listener) {
        HttpManager.getInstance().post(getTimeUrl(), new HashMap<String, String>(), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (listener != null) {
                    listener.onFailure();
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                boolean known = false;
                try {
                    if (response.isSuccessful()) {
                        JSONObject body = new JSONObject(response.body().string());
                        if ("1".equals(body.optString("status")) && body.has("time")) {
                            setServerTime(context, body.getLong("time"));
                            known = true;
                        }
                    } else {
                        response.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (listener != null) {
                    if (known) {
                        listener.onSuccess();
                    } else {
                        listener.onFailure();
                    }
                }
            }
        });
    }

    /** Takes the server time from a reply whose body has been read already: its Date header. */
    public static void handleResponse(Context context, Response response, Object unused) {
        if (response == null) {
            return;
        }
        Date date = response.headers().getDate("Date");
        if (date != null) {
            setServerTime(context, date.getTime() / 1000);
        }
    }

    /** The current time in seconds by the server's clock, or the device's while the offset is unknown. */
    public static long getTimestamp() {
        long offset = AiolosBuildInfo.serverTimeOffset;
        return TimeUtil.currentSeconds() + (offset == Long.MAX_VALUE ? 0 : offset);
    }

    private static void setServerTime(Context context, long serverSeconds) {
        long offset = serverSeconds - TimeUtil.currentSeconds();
        AiolosBuildInfo.serverTimeOffset = offset;
        if (context != null) {
            PrefsHelper.putLong(context, PrefsHelper.offsetTimeKey, offset);
        }
    }
}
