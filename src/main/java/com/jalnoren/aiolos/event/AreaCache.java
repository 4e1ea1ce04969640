package com.jalnoren.aiolos.event;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.Locale;

/**
 * Where the device is, as far as the device itself tells: country from the SIM or network, else from the locale;
 * carrier from the network operator. Province and city are not known on the device and stay empty. Uploads wait
 * until a country is known ({@link #hasArea()}).
 */
public class AreaCache {
    private static final AreaCache instance = new AreaCache();
    private String country = "";
    private String carrier = "";

    private AreaCache() {
    }

    public static AreaCache getInstance() {
        return instance;
    }

    public void init(Context context) {
        String simCountry = "";
        try {
            TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (telephony != null) {
                simCountry = telephony.getSimCountryIso();
                if (TextUtils.isEmpty(simCountry)) {
                    simCountry = telephony.getNetworkCountryIso();
                }
                carrier = telephony.getNetworkOperatorName() == null ? "" : telephony.getNetworkOperatorName();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        country = TextUtils.isEmpty(simCountry) ? Locale.getDefault().getCountry() : simCountry.toUpperCase(Locale.ROOT);
    }

    public boolean hasArea() {
        return !TextUtils.isEmpty(country);
    }

    public String getCountry() {
        return country;
    }

    public String getProvince() {
        return "";
    }

    public String getCity() {
        return "";
    }

    public String getCarrier() {
        return carrier;
    }
}
