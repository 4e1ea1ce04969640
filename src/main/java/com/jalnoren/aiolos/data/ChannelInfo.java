package com.jalnoren.aiolos.data;

/** The app part of an upload: app key ("aky"), package ("apk"), version name ("ave"), channel ("ach"). */
public class ChannelInfo {
    private final String channelId;
    private final String channelCode;
    private final String channelName;
    private final String channelType;

    public ChannelInfo(String channelId, String channelCode, String channelName, String channelType) {
        this.channelId = channelId;
        this.channelCode = channelCode;
        this.channelName = channelName;
        this.channelType = channelType;
    }

    public String getChannelId() { return channelId; }
    public String getChannelCode() { return channelCode; }
    public String getChannelName() { return channelName; }
    public String getChannelType() { return channelType; }
}
