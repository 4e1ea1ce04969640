package com.jalnoren.aiolos.data;

/**
 * One cross-app promotion track. Slots as TrackManager fills them: sessionId = track id ("tr1"), endTime = sub
 * position ("tr2"), startTime = click time ("stc"), duration = target app ("aim"), userName = its value ("aic"),
 * token = "tcs", refreshToken = channel ("spv").
 */
public class SessionInfo {
    private String sessionId;
    private String endTime;
    private String startTime;
    private String refreshToken;
    private String duration;
    private String token;
    private String userName;

    public String getSessionId() { return sessionId; }
    public void setSessionId(String sessionId) { this.sessionId = sessionId; }
    public String getEndTime() { return endTime; }
    public void setEndTime(String endTime) { this.endTime = endTime; }
    public String getStartTime() { return startTime; }
    public void setStartTime(String startTime) { this.startTime = startTime; }
    public String getRefreshToken() { return refreshToken; }
    public void setRefreshToken(String refreshToken) { this.refreshToken = refreshToken; }
    public String getDuration() { return duration; }
    public void setDuration(String duration) { this.duration = duration; }
    public String getToken() { return token; }
    public void setToken(String token) { this.token = token; }
    public String getUserName() { return userName; }
    public void setUserName(String userName) { this.userName = userName; }
}
