package com.jalnoren.aiolos;

import android.content.Context;
import android.content.SharedPreferences;

import com.jalnoren.aiolos.network.HttpManager;
import com.jalnoren.aiolos.sync.ServerConfig;

import org.json.JSONObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * One A/B test: {@code request(name)} gives the group this device was put in for the test variable. The group
 * comes from the A/B service (asked with the device id and the test) and is kept on the device; with no group known
 * the value is "", and callers fall back to their default group.
 */
public class ABTest {
    private static final String PREFS = "jalnoren_aiolos_abtest";
    /** How long a request waits for the A/B service's answer. */
    private static final long WAIT_SECONDS = 10;
    private final Context context;
    private final String testId;

    ABTest(Context context, String testId) {
        this.context = context;
        this.testId = testId;
    }

    /**
     * The group kept for the variable; while none is kept the A/B service is asked and the group it answers is kept.
     * Waits for the answer, so it is called off the main thread.
     */
    public Result request(String name) {
        String value = getValue(name);
        if (value.isEmpty() && context != null && testId != null && name != null) {
            value = ask(name);
            if (!value.isEmpty()) {
                prefs(context).edit().putString(testId + "|" + name, value).apply();
            }
        }
        return new Result(value);
    }

    /** The group kept for the variable, "" when none is; asks nothing. */
    public String getValue(String name) {
        if (context == null || testId == null || name == null) {
            return "";
        }
        return prefs(context).getString(testId + "|" + name, "");
    }

    /** Asks the A/B service ({"status":"1","group":…}); "" when it fails or does not answer in time. */
    private String ask(String name) {
        Map<String, String> params = new HashMap<>();
        params.put("did", AiolosBuildInfo.deviceId);
        params.put("test", testId);
        params.put("var", name);
        final String[] group = {""};
        final CountDownLatch answered = new CountDownLatch(1);
        HttpManager.getInstance().post(ServerConfig.getAbTestUrl(), params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                answered.countDown();
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    JSONObject body = new JSONObject(response.body().string());
                    if (response.isSuccessful() && "1".equals(body.optString("status"))) {
                        group[0] = body.optString("group");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    answered.countDown();
                }
            }
        });
        try {
            answered.await(WAIT_SECONDS, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return group[0];
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static class Result {
        private final String value;

        Result(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }
}
