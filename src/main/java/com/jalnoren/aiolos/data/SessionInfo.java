package com.jalnoren.aiolos.data;

/**
 * One cross-app promotion track, as TrackManager fills it: track id ("tr1"), sub position ("tr2"), click time
 * ("stc"), target app ("aim"), the target app's activation type ("aic"), custom data ("tcs"), channel ("spv").
 */
public class SessionInfo {
    private String trackId;
    private String subPosition;
    private String clickTime;
    private String channel;
    private String targetPackage;
    private String customData;
    private String targetActType;

    public String getTrackId() { return trackId; }
    public void setTrackId(String trackId) { this.trackId = trackId; }
    public String getSubPosition() { return subPosition; }
    public void setSubPosition(String subPosition) { this.subPosition = subPosition; }
    public String getClickTime() { return clickTime; }
    public void setClickTime(String clickTime) { this.clickTime = clickTime; }
    public String getChannel() { return channel; }
    public void setChannel(String channel) { this.channel = channel; }
    public String getTargetPackage() { return targetPackage; }
    public void setTargetPackage(String targetPackage) { this.targetPackage = targetPackage; }
    public String getCustomData() { return customData; }
    public void setCustomData(String customData) { this.customData = customData; }
    public String getTargetActType() { return targetActType; }
    public void setTargetActType(String targetActType) { this.targetActType = targetActType; }
}
