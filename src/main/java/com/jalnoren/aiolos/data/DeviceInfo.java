package com.jalnoren.aiolos.data;

/**
 * The device part of an upload. Slots as event.DeviceInfo fills them: brand = device id ("did"), memorySize = its
 * source ("bid"), model = "1" phone / "2" tablet ("dtp"), osVersion = BRAND_MODEL ("dbr"), resolution = device
 * mode ("dvt"), network = OS release ("dve"), carrier = screen "WxH" ("dre"), language = "lang-CC" ("dla"); in
 * IMEI mode also timezone = IMEI, country = MAC, osBuild = ANDROID_ID, osName ("bti").
 */
public class DeviceInfo {
    private String brand;
    private String memorySize;
    private String osVersion;
    private String model;
    private String resolution;
    private String network;
    private String carrier;
    private String language;
    private String osName;
    private String timezone;
    private String country;
    private String osBuild;

    public String getBrand() { return brand; }
    public void setBrand(String brand) { this.brand = brand; }
    public String getMemorySize() { return memorySize; }
    public void setMemorySize(String memorySize) { this.memorySize = memorySize; }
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
    public String getOsName() { return osName; }
    public void setOsName(String osName) { this.osName = osName; }
    public String getTimezone() { return timezone; }
    public void setTimezone(String timezone) { this.timezone = timezone; }
    public String getCountry() { return country; }
    public void setCountry(String country) { this.country = country; }
    public String getOsBuild() { return osBuild; }
    public void setOsBuild(String osBuild) { this.osBuild = osBuild; }
}
