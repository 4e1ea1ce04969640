package com.jalnoren.aiolos.data;

import java.util.List;

/** What one upload carries before it is turned into JSON: app, device and the cached event lines. */
public class UserReport {
    private ChannelInfo channel;
    private DeviceInfo device;
    private List<String> events;

    public ChannelInfo getChannel() { return channel; }
    public void setChannel(ChannelInfo channel) { this.channel = channel; }
    public DeviceInfo getDevice() { return device; }
    public void setDevice(DeviceInfo device) { this.device = device; }
    public List<String> getEvents() { return events; }
    public void setEvents(List<String> events) { this.events = events; }
}
