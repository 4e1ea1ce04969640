package com.jalnoren.plugins.interfaces;

/**
 * 超级 APP 插件（"SuperApp"）的能力，SuperAppPao 按名字调用
 */
public interface ISuperApp {
    /** 保存子项目分包数据 */
    void saveChildPackageData(String currentGame, String nowDate);

    /** 超级 APP 内的子应用数据 */
    String getSuperAppDatas();

    String getSuperAppGroupData();

    void setSuperAppGroupData(String data);

    String getDefaultSuperAppData();
}
