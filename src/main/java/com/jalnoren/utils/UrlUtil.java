package com.jalnoren.utils;

/**
 * 服务器地址：每个地址都由同一个根地址拼成。根地址取系统设置 "jalnoren.server"（指向本机的替身服务器），
 * 没有设置时用应用自己的服务器。
 */
public class UrlUtil {

    /** 设置根地址的系统属性 */
    public static final String SERVER_SETTING = "jalnoren.server";
    /** 应用自己的服务器 */
    public static final String DEFAULT_SERVER = "http://app-zh.portal.example";

    private UrlUtil() {
    }

    /**
     * 根地址（不带结尾的 "/"），每次调用时读取设置
     */
    public static String getBaseUrl() {
        String base = System.getProperty(SERVER_SETTING, DEFAULT_SERVER);
        while (base.endsWith("/")) {
            base = base.substring(0, base.length() - 1);
        }
        return base;
    }

    private static String api(String name) {
        return getBaseUrl() + "/api.php/v4/" + name;
    }

    /**
     * 应用自己的服务器走 https；设置指向的服务器按给定的协议访问
     */
    public static String getHttpsUrl(String url) {
        if (url == null || System.getProperty(SERVER_SETTING) != null) {
            return url;
        }
        return url.startsWith("http://") ? "https://" + url.substring("http://".length()) : url;
    }

    /** 业务接口根地址，调用方再拼 "api.php/v4/..." */
    public static String getURL4JalnorenManager() {
        return getBaseUrl() + "/";
    }

    /** 资源（图片、zip、视频、apk）根地址，调用方再拼文件的相对路径 */
    public static String getUrl4ResourceUrl() {
        return getBaseUrl() + "/resource/";
    }

    /** 广告 json 包根地址，调用方再拼文件名 */
    public static String getUrl4DefaultZip() {
        return getBaseUrl() + "/resource/json/";
    }

    /** 支付接口根地址，调用方再拼 "V2/..." */
    public static String getPayDomain() {
        return getBaseUrl() + "/";
    }

    public static String getUrl4Json() {
        return api("get_ad_json");
    }

    public static String getUrl4PublicKey() {
        return api("get_pub_key");
    }

    public static String getUrl4Token() {
        return api("get_token");
    }

    public static String getAdConfigUrl() {
        return api("get_sdk_key");
    }

    public static String getAdSwitchUrl() {
        return api("get_ad_switch");
    }

    public static String getVipServiceInfoUrl() {
        return getPayDomain() + "V2/VipService/getVipServiceInfo";
    }

    public static String getDefaultSuperAppDataUrl() {
        return api("get_default_super_app_data");
    }

    public static String getSuperAppLogUrl() {
        return api("super_app_log");
    }

    public static String getSuperAppPushLogUrl() {
        return api("super_app_push_log");
    }

    public static String getSubpackageLogUrl() {
        return api("subpackage_log");
    }

    public static String getPushSubpackageLogUrl() {
        return api("push_subpackage_log");
    }
}
