package com.jalnoren.aiolos.event;

import com.jalnoren.aiolos.AiolosBuildInfo;
import com.jalnoren.aiolos.data.ChannelInfo;

/** The app part of each upload, from the app key and channel given to Aiolos.init. */
public class ClientInfo {
    private static final ClientInfo instance = new ClientInfo();
    private String appKey = "";
    private String channel = "";

    private ClientInfo() {
    }

    public static ClientInfo getInstance() {
        return instance;
    }

    public void init(String appKey, String channel) {
        this.appKey = appKey;
        this.channel = channel;
    }

    public ChannelInfo build() {
        return new ChannelInfo(appKey, AiolosBuildInfo.packageName, AiolosBuildInfo.versionName, channel);
    }
}
