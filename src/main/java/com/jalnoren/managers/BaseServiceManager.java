package com.jalnoren.managers;

import com.jalnoren.app.C;
import com.jalnoren.utils.ApkUtil;

import java.io.File;

/**
 * 基础服务：默认的开关状态，清理无用的文件
 */
public class BaseServiceManager {
    private static BaseServiceManager instance;

    /** 第三方开屏广告开关的默认状态（"1" 开，"0" 关） */
    public String mDefaultStartupState = "1";

    private BaseServiceManager() {
    }

    public static synchronized BaseServiceManager get() {
        if (instance == null) {
            instance = new BaseServiceManager();
        }
        return instance;
    }

    /**
     * 移除垃圾文件：已经安装了的应用的下载 apk（C.Path.APK_PATH 下的 appKey.apk）
     */
    public void removeRubbish() {
        File[] files = new File(C.Path.APK_PATH).listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            String name = file.getName();
            if (file.isFile() && name.endsWith(".apk")
                    && ApkUtil.isInstalled(name.substring(0, name.length() - ".apk".length()))) {
                file.delete();
            }
        }
    }
}
