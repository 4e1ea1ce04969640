package com.jalnoren.aiolos.data;

/**
 * One attribution ("utm") record. Slots as AppTrackingManager fills them: brand = "utp", osVersion = "uso",
 * model = "uto", resolution = "usv", network = "utv", carrier = "ur1", language = "ur2", country = "uic",
 * timezone = "uct", appVersion = "uit", sdkVersion = "ucs" (the slots of the device part, and two more).
 */
public class DeviceProfile extends DeviceInfo {
    private String appVersion;
    private String sdkVersion;

    public String getAppVersion() { return appVersion; }
    public void setAppVersion(String appVersion) { this.appVersion = appVersion; }
    public String getSdkVersion() { return sdkVersion; }
    public void setSdkVersion(String sdkVersion) { this.sdkVersion = sdkVersion; }
}
