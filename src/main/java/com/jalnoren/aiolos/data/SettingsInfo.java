package com.jalnoren.aiolos.data;

/**
 * One analytics event record, with the keys EventLogic writes it under: event id ("eid"), session id ("eud"),
 * type ("etp"), time ("eva"), value ("eex"), parameters ("ea1"/"ea2"), app version ("ave").
 */
public class SettingsInfo {
    private String eventId;
    private String sessionId;
    private String type;
    private String time;
    private String value;
    private String param1;
    private String param2;
    private String appVersion;

    public String getEventId() { return eventId; }
    public void setEventId(String eventId) { this.eventId = eventId; }
    public String getSessionId() { return sessionId; }
    public void setSessionId(String sessionId) { this.sessionId = sessionId; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getTime() { return time; }
    public void setTime(String time) { this.time = time; }
    public String getValue() { return value; }
    public void setValue(String value) { this.value = value; }
    public String getParam1() { return param1; }
    public void setParam1(String param1) { this.param1 = param1; }
    public String getParam2() { return param2; }
    public void setParam2(String param2) { this.param2 = param2; }
    public String getAppVersion() { return appVersion; }
    public void setAppVersion(String appVersion) { this.appVersion = appVersion; }
}
