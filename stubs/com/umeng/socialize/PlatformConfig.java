// Stand-in for the Umeng share service (com.umeng.socialize): keeps the platform keys the app configures.
package com.umeng.socialize;

import java.util.HashMap;
import java.util.Map;

public class PlatformConfig {
    static final Map<String, String[]> CONFIGS = new HashMap<>();

    public static void setWeixin(String appId, String secret) {
        CONFIGS.put("WEIXIN", new String[]{appId, secret});
    }

    public static void setSinaWeibo(String key, String secret, String redirectUrl) {
        CONFIGS.put("SINA", new String[]{key, secret, redirectUrl});
    }

    public static void setQQZone(String appId, String key) {
        CONFIGS.put("QQ", new String[]{appId, key});
    }
}
