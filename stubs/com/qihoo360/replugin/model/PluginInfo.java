// Stand-in for the RePlugin plug-in host framework (com.qihoo360.replugin): what the host knows of an installed plug-in.
package com.qihoo360.replugin.model;

public class PluginInfo {
    private final String packageName;
    private final int version;
    private final String path;

    public PluginInfo(String packageName, int version, String path) {
        this.packageName = packageName;
        this.version = version;
        this.path = path;
    }

    public String getName() {
        return packageName;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getVersion() {
        return version;
    }

    public String getPath() {
        return path;
    }
}
