// Stand-in for the Baidu ad SDK's banner view (com.baidu.mobads.AdView), whose service is not reachable here. Once
// attached to a window it serves one plain text ad built from the request (its unit id), or fails for an unknown unit;
// a tap reports a click.
package com.baidu.mobads;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.json.JSONObject;

public class AdView extends FrameLayout {
    private static String appSid;
    private final String unitId;
    private AdViewListener listener;
    private boolean served;

    public AdView(Context context, String unitId) {
        super(context);
        this.unitId = unitId;
    }

    public static void setAppSid(Context context, String sid) {
        appSid = sid;
    }

    public void setListener(AdViewListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (served) {
            return;
        }
        served = true;
        post(this::serve);
    }

    private void serve() {
        if (listener == null) {
            return;
        }
        if (!StandInAds.isKnownUnit(unitId)) {
            listener.onAdFailed("unknown unit " + unitId);
            return;
        }
        TextView ad = new TextView(getContext());
        ad.setText("Ad " + unitId + (appSid == null ? "" : " / " + appSid));
        ad.setGravity(Gravity.CENTER);
        addView(ad, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        final JSONObject info = new JSONObject();
        try {
            info.put("unit", unitId);
        } catch (Exception ignored) {
            // a put of a string cannot fail
        }
        ad.setOnClickListener(v -> listener.onAdClick(info));
        listener.onAdReady(this);
        listener.onAdShow(info);
    }
}
