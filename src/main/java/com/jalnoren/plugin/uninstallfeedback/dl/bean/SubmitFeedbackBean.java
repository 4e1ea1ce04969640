package com.jalnoren.plugin.uninstallfeedback.dl.bean;

/**
 * 一次卸载的回答结果：卸载的包名、卸载时间（秒）、家长手机号与勾选的问题id（逗号分隔）
 */
public class SubmitFeedbackBean {
    private String packageName;
    private String uninstallTime;
    private String phone;
    private String questionIds;

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getUninstallTime() {
        return uninstallTime;
    }

    public void setUninstallTime(String uninstallTime) {
        this.uninstallTime = uninstallTime;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getQuestionIds() {
        return questionIds;
    }

    public void setQuestionIds(String questionIds) {
        this.questionIds = questionIds;
    }
}
