package com.jalnoren.bean;

/**
 * 一条统计事件：status 事件阶段（1 点击 2 曝光 3 控制 4 审核…），apiTag 发往哪个统计（"1" Umeng，"3" Aiolos），
 * str1 事件 id，str2/str3 事件参数
 */
public class AnalysisBean implements Cloneable {

    public String status;
    public String apiTag;
    public String str1;
    public String str2;
    public String str3;

    @Override
    public AnalysisBean clone() {
        try {
            return (AnalysisBean) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
