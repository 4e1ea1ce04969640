package com.jalnoren.utils.downloadutils;

/**
 * 一次下载：地址、保存位置和进度。文件存到 path + ext（path 不带扩展名）。
 */
public class DownloadInfo {

    /** 下载中（curSize/totalSize 有进度） */
    public static final int STATE_DOWNLOADING = 1;
    /** 已取消 */
    public static final int STATE_CANCELED = 3;
    /** 失败（errorCode/errorInfo 说明原因） */
    public static final int STATE_FAILED = 4;
    /** 完成 */
    public static final int STATE_FINISHED = 5;
    /** 排队等待 */
    public static final int STATE_WAITING = 6;
    /** 开始下载 */
    public static final int STATE_STARTED = 7;

    /** 失败原因：HTTP 错误（errorInfo 为状态码） */
    public static final int ERROR_HTTP = 1;
    /** 失败原因：网络或读写错误 */
    public static final int ERROR_IO = 2;

    public String url;
    /** 扩展名，如 ".png"，可为 "" */
    public String ext;
    public String name;
    public String dir;
    /** dir 下的文件名（不带扩展名）的完整路径 */
    public String path;

    public volatile int state = STATE_WAITING;
    public int errorCode;
    public String errorInfo;
    public volatile long curSize;
    public volatile long totalSize;

    volatile boolean canceled;

    /** 保存的文件 */
    public String getFilePath() {
        return path + ext;
    }
}
