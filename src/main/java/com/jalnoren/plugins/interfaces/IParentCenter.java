package com.jalnoren.plugins.interfaces;

/**
 * 家长中心插件（"ParentCenter"）的能力，ParentCenterPao 按名字调用
 */
public interface IParentCenter {
    boolean isLogin();

    /** 登录用户的手机号（未登录时为空串） */
    String getUserPhone();

    void logout();

    /** 需要时显示完善宝宝信息的对话框；显示了返回 "1" */
    String showUpdateBabyInfoDialog();
}
