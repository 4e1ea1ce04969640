package com.jalnoren.aiolos.event;

import android.content.Context;
import android.text.TextUtils;

import com.jalnoren.aiolos.AiolosBuildInfo;
import com.jalnoren.aiolos.storage.PrefsHelper;
import com.jalnoren.aiolos.storage.TimeUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Account fields set through Aiolos.setCS (user phone "uco", "pho", "pow", "uct" ...), kept until the next
 * successful upload sends them as "account":{"data":[{fields..., eva: time, eud: session}]}.
 */
public class AccountCache {
    private static final AccountCache instance = new AccountCache();
    private static final String PENDING_KEY = "account_pending";
    private Context context;

    private AccountCache() {
    }

    public static AccountCache getInstance() {
        return instance;
    }

    public void init(Context context) {
        this.context = context;
    }

    /** Records a changed account field; a field set again before the upload keeps its last value. */
    public synchronized void put(String key, String value) {
        if (context == null || TextUtils.isEmpty(key)) {
            return;
        }
        try {
            String stored = PrefsHelper.getString(context, PENDING_KEY, "");
            JSONObject pending = TextUtils.isEmpty(stored) ? new JSONObject() : new JSONObject(stored);
            pending.put(key, value == null ? "" : value);
            pending.put("eva", TimeUtil.currentSeconds() + "");
            pending.put("eud", AiolosBuildInfo.sessionId);
            PrefsHelper.putString(context, PENDING_KEY, pending.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /** The account record waiting for upload, or null when none. */
    public synchronized JSONArray loadAccountList() {
        if (context == null) {
            return null;
        }
        String stored = PrefsHelper.getString(context, PENDING_KEY, "");
        if (TextUtils.isEmpty(stored)) {
            return null;
        }
        try {
            return new JSONArray().put(new JSONObject(stored));
        } catch (JSONException e) {
            return null;
        }
    }

    public synchronized void clearCache() {
        if (context != null) {
            PrefsHelper.putString(context, PENDING_KEY, "");
        }
    }
}
