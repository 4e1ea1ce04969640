package com.jalnoren.app;

import com.jalnoren.utils.SDCardUtil;

/**
 * 常量
 */
public class C {

    /**
     * 文件目录。SD_PATH、PUBLIC_PATH 在 SD 卡上；SELF_PATH 是应用自己的 files 目录（不以 "/" 结尾）；
     * 图标、apk 等下载目录在能写 SD 卡（App.writeSDCard）时放在 SD_PATH 下，否则放在 SELF_PATH 下。
     * 取值在类第一次使用时（App 创建之后）确定。
     */
    public static class Path {
        /** 应用在 SD 卡上的目录，以 "/" 结尾 */
        public static final String SD_PATH = SDCardUtil.getSDPATH() + SDCardUtil.JALNOREN_PATH;
        /** 各应用共用的目录（SD 卡上），以 "/" 结尾 */
        public static final String PUBLIC_PATH = SDCardUtil.getSDPATH() + "com.jalnoren.public/";
        /** 应用自己的 files 目录 */
        public static final String SELF_PATH = App.get().getFilesDir().getPath();
        private static final String DATA_PATH = App.writeSDCard ? SD_PATH : SELF_PATH + "/";
        /** 应用图标目录，以 "/" 结尾 */
        public static final String ICON_PATH = DATA_PATH + "icon/";
        /** 下载的 apk 目录，以 "/" 结尾 */
        public static final String APK_PATH = DATA_PATH + "apk/";
        /** 游戏乐园（wonderland）下载的 apk 目录 */
        public static final String WONDERLAND_APK_PATH = DATA_PATH + "wonderland";
    }
}
