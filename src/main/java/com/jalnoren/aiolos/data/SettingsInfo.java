package com.jalnoren.aiolos.data;

/**
 * One analytics event record. Slots as EventLogic writes them: appId = event id ("eid"), timeout = "eud",
 * region = type ("etp"), sessionKey = time ("eva"), userId = value ("eex"), locale/version = parameters
 * ("ea1"/"ea2"), extra = app version ("ave").
 */
public class SettingsInfo {
    private String appId;
    private String timeout;
    private String region;
    private String sessionKey;
    private String userId;
    private String locale;
    private String version;
    private String extra;

    public String getAppId() { return appId; }
    public void setAppId(String appId) { this.appId = appId; }
    public String getTimeout() { return timeout; }
    public void setTimeout(String timeout) { this.timeout = timeout; }
    public String getRegion() { return region; }
    public void setRegion(String region) { this.region = region; }
    public String getSessionKey() { return sessionKey; }
    public void setSessionKey(String sessionKey) { this.sessionKey = sessionKey; }
    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
    public String getLocale() { return locale; }
    public void setLocale(String locale) { this.locale = locale; }
    public String getVersion() { return version; }
    public void setVersion(String version) { this.version = version; }
    public String getExtra() { return extra; }
    public void setExtra(String extra) { this.extra = extra; }
}
