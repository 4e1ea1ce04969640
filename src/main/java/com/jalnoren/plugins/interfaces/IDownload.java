package com.jalnoren.plugins.interfaces;

/**
 * 下载插件（"Download"）的能力，DownloadPao 按名字调用
 */
public interface IDownload {
    /** 从服务器下载文件到 savePath，文件后缀为 suffixName */
    void downloadFromServer(String url, String savePath, String suffixName);
}
