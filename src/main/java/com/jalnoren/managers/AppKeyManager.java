package com.jalnoren.managers;

import android.text.TextUtils;

import com.jalnoren.app.App;

/**
 * 第三方平台的 key：启动时从 manifest 的 meta-data 读取（微信 A31/A32，新浪 A33/A34）
 */
public class AppKeyManager {
    private static AppKeyManager instance;

    /** 微信 AppID */
    public String mWxAppid = "";
    /** 微信 AppSecret */
    public String mWxAppsecrte = "";
    /** 新浪 AppKey */
    public String mSinaId = "";
    /** 新浪 AppSecret */
    public String mSinaKey = "";

    private AppKeyManager() {
    }

    public static synchronized AppKeyManager get() {
        if (instance == null) {
            instance = new AppKeyManager();
        }
        return instance;
    }

    /**
     * 读取各 key
     */
    public void startUp() {
        mWxAppid = getMetaString("A31");
        mWxAppsecrte = getMetaString("A32");
        mSinaId = getMetaString("A33");
        mSinaKey = getMetaString("A34");
    }

    /**
     * value 不为空时用它，否则用 manifest 的 meta-data metaKey
     */
    public static String getValueWithMetadate(String value, String metaKey) {
        if (!TextUtils.isEmpty(value)) {
            return value;
        }
        return getMetaString(metaKey);
    }

    private static String getMetaString(String metaKey) {
        if (App.get() == null || App.get().METADATA == null) {
            return "";
        }
        Object meta = App.get().METADATA.get(metaKey);
        return meta == null ? "" : String.valueOf(meta);
    }
}
