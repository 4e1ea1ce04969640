// Stand-in for the GDT native ad data (com.qq.e.ads.nativ.NativeADDataRef): a plain ad (no image) built by the
// stand-in NativeAD from the request; it counts exposures and clicks.
package com.qq.e.ads.nativ;

import android.view.View;

public class NativeADDataRef {
    private final String title;
    private final String desc;
    private final boolean app;
    private int exposures;
    private int clicks;

    NativeADDataRef(String title, String desc, boolean app) {
        this.title = title;
        this.desc = desc;
        this.app = app;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getImgUrl() {
        return "";
    }

    public boolean isAPP() {
        return app;
    }

    public void onExposured(View view) {
        exposures++;
    }

    public void onClicked(View view) {
        clicks++;
    }

    public int getExposures() {
        return exposures;
    }

    public int getClicks() {
        return clicks;
    }
}
