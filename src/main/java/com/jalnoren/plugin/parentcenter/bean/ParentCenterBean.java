package com.jalnoren.plugin.parentcenter.bean;

import java.io.Serializable;

/**
 * 家长中心启动参数: handed to ParentCenterActivity under the extra "pcb".
 */
public class ParentCenterBean implements Serializable {
    /** true: the parent center opens without its start dialog (set after the guide). */
    private boolean dontShowDialog;

    public boolean isDontShowDialog() {
        return dontShowDialog;
    }

    public void setDontShowDialog(boolean dontShowDialog) {
        this.dontShowDialog = dontShowDialog;
    }
}
