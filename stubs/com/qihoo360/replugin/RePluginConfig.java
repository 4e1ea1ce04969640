// Stand-in for the RePlugin plug-in host framework (com.qihoo360.replugin): the host's set-up.
package com.qihoo360.replugin;

public class RePluginConfig {
    RePluginCallbacks callbacks;
    RePluginEventCallbacks eventCallbacks;

    public RePluginConfig setCallbacks(RePluginCallbacks callbacks) {
        this.callbacks = callbacks;
        return this;
    }

    public RePluginConfig setEventCallbacks(RePluginEventCallbacks eventCallbacks) {
        this.eventCallbacks = eventCallbacks;
        return this;
    }
}
