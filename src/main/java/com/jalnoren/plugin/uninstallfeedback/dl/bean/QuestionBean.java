package com.jalnoren.plugin.uninstallfeedback.dl.bean;

/**
 * 卸载回调页面的一个问题（可勾选的卸载原因）
 */
public class QuestionBean {
    private String id;
    private String title;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
