package com.jalnoren.plugin.parentcenter.base;

/**
 * 描述：子包信息 as stored under "child_package_list": its folders ("|"-joined), size, last use and state.
 */
public class SonPackageBean {
    private String subpkgPath;
    private String subsoundPath;
    private long packSize;
    /** "1" while the sub-package is open (in use). */
    private String isOpen;
    /** Last use, seconds since 1970; "0" or "-1" when never used. */
    private String timestamp;
    private String describe;
    private transient boolean isChecked;

    public String getSubpkgPath() {
        return subpkgPath;
    }

    public String getSubsoundPath() {
        return subsoundPath;
    }

    public long getPackSize() {
        return packSize;
    }

    public void setPackSize(long packSize) {
        this.packSize = packSize;
    }

    public String getIsOpen() {
        return isOpen;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }
}
