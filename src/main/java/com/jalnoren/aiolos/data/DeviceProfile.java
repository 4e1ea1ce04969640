package com.jalnoren.aiolos.data;

/**
 * One attribution ("utm") record. Slots as AppTrackingManager fills them: brand = "utp", osVersion = "uso",
 * model = "uto", resolution = "usv", network = "utv", carrier = "ur1", language = "ur2", country = "uic",
 * timezone = "uct", appVersion = "uit", sdkVersion = "ucs".
 */
public class DeviceProfile {
    private String brand;
    private String osVersion;
    private String model;
    private String resolution;
    private String network;
    private String carrier;
    private String language;
    private String country;
    private String timezone;
    private String appVersion;
    private String sdkVersion;

    public String getBrand() { return brand; }
    public void setBrand(String brand) { this.brand = brand; }
    public String getOsVersion() { return osVersion; }
    public void setOsVersion(String osVersion) { this.osVersion = osVersion; }
    public String getModel() { return model; }
    public void setModel(String model) { this.model = model; }
    public String getResolution() { return resolution; }
    public void setResolution(String resolution) { this.resolution = resolution; }
    public String getNetwork() { return network; }
    public void setNetwork(String network) { this.network = network; }
    public String getCarrier() { return carrier; }
    public void setCarrier(String carrier) { this.carrier = carrier; }
    public String getLanguage() { return language; }
    public void setLanguage(String language) { this.language = language; }
    public String getCountry() { return country; }
    public void setCountry(String country) { this.country = country; }
    public String getTimezone() { return timezone; }
    public void setTimezone(String timezone) { this.timezone = timezone; }
    public String getAppVersion() { return appVersion; }
    public void setAppVersion(String appVersion) { this.appVersion = appVersion; }
    public String getSdkVersion() { return sdkVersion; }
    public void setSdkVersion(String sdkVersion) { this.sdkVersion = sdkVersion; }
}
