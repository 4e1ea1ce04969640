/*
 * Routes file-system, asset and download requests from a route request to static calls on
 * PlatformSystem. setRequest picks one private method from the request's action string. Each
 * method reads named parameters and checks the required ones with TextUtils.isEmpty, which treats
 * both null and "" as missing. If any required parameter is missing, it answers paramError.
 * Otherwise it makes one PlatformSystem call and answers with that call's boolean or string
 * result, or with a plain success that does not reflect the outcome.
 */
package com.jalnoren.bbmodule.system.route.handler;

import android.text.TextUtils;

import com.jalnoren.bbmodule.system.jni.PlatformSystem;
import com.jalnoren.bbmodule.system.route.RouteRequest;
import com.jalnoren.bbmodule.system.route.RouteResult;

/**
 * @desc 文件操作
 */
public class FileRouteHandler extends BaseRouteHandler {

    public FileRouteHandler(String tag) {
        super(tag);
    }

    @Override
    public void setRequest(RouteRequest request) {
        // The base class receives the request before the switch runs, so each branch's getString
        // and getBoolean calls come after it.
        super.setRequest(request);
        // A switch on a String throws NullPointerException when action is null, so callers must
        // always set an action.
        switch (request.action) {
            case "unZip":
                unzipFile();
                break;
            case "copyAssets":
                copyAssetsFile();
                break;
            case "isExistInSDCard":
                isExistInSdCard();
                break;
            case "checkFileInFilesDir":
                checkFileInFilesDir();
                break;
            case "existsAssets":
                checkAssetsExist();
                break;
            case "assetsPathFiles":
                listAssetsFiles();
                break;
            case "removeDirectory":
                removeDirectory();
                break;
            case "removeFile":
                removeFile();
                break;
            case "deleteDir4SDCard":
                deleteDirOnSdCard();
                break;
            case "removeFileForThread":
                removeDirectoryInThread();
                break;
            case "download":
                downloadFileToPath();
                break;
            case "removeApkFile":
                removeSingleFile();
                break;
            case "getApkDlProgress":
                getApkDownloadProgress();
                break;
            case "cancel":
                cancelFileOperation();
                break;
            case "dlApk":
                downloadApk();
                break;
            case "downloadFile":
                downloadFileInBackground();
                break;
            case "getDownloadProcess":
                getDownloadProgress();
                break;
            case "pauseDownloadFile":
                pauseDownloadFile();
                break;
            case "cancelDownloadFile":
                cancelDownloadFile();
                break;
            // An unknown action calls no handler and sets no response here.
            default:
                break;
        }
    }

    //解压zip到指定路径
    //filePath：zip的文件路径
    //unZipFolder：要解压的目录
    private void unzipFile() {
        String filePath = getString("filePath");
        // The destination folder is read from the key "desPath", not "unZipFolder".
        String unZipFolder = getString("desPath");
        if (TextUtils.isEmpty(filePath) || TextUtils.isEmpty(unZipFolder)) {
            setResponse(RouteResult.paramError());
        } else {
            // Only this path reports whether extraction worked; the paramError branch never
            // reaches PlatformSystem.
            respondWithBoolean(PlatformSystem.unzip(filePath, unZipFolder));
        }
    }

    //将Assets中的文件拷贝到匹配的SD卡目录
    //filePath：assets中文件路径
    //dir：前缀目录(中间用/隔开)，eg：xx/xx
    //fileName：最后面的文件名，eg：1.png、name.txt等类型
    private void copyAssetsFile() {
        String filePath = getString("filePath");
        String dir = getString("dir");
        String fileName = getString("fileName");
        if (TextUtils.isEmpty(filePath) || TextUtils.isEmpty(dir) || TextUtils.isEmpty(fileName)) {
            setResponse(RouteResult.paramError());
        } else {
            // copyAssets returns no value here, so the reply below is success whenever the three
            // parameters are present, even if nothing was copied.
            PlatformSystem.copyAssets(filePath, dir, fileName);
            setResponse(RouteResult.success());
        }
    }

    //判断SD卡中的文件是否存在
    private void isExistInSdCard() {
        String filePath = getString("filePath");
        if (TextUtils.isEmpty(filePath)) {
            setResponse(RouteResult.paramError());
        } else {
            // The reply carries the boolean from PlatformSystem, so false means the call ran but
            // reported the file as absent; a missing filePath gives paramError instead.
            respondWithBoolean(PlatformSystem.isExistInSDCard(filePath));
        }
    }

    //判断文件是否存在
    private void checkFileInFilesDir() {
        String filePath = getString("filePath");
        if (TextUtils.isEmpty(filePath)) {
            setResponse(RouteResult.paramError());
        } else {
            respondWithBoolean(PlatformSystem.checkFileInFilesDir(filePath));
        }
    }

    //判断Assets资源内的文件是否存在
    private void checkAssetsExist() {
        String filePath = getString("filePath");
        if (TextUtils.isEmpty(filePath)) {
            setResponse(RouteResult.paramError());
        } else {
            respondWithBoolean(PlatformSystem.existsAssets(filePath));
        }
    }

    //获取assets目录中指定文件的目录内容
    private void listAssetsFiles() {
        String dirPath = getString("dirPath");
        if (TextUtils.isEmpty(dirPath)) {
            setResponse(RouteResult.paramError());
        } else {
            // The list returned by filepathes is passed to respond unchanged, unlike the boolean
            // and string helpers used elsewhere.
            respond(PlatformSystem.filepathes(dirPath));
        }
    }

    //递归删除目录下的所有文件及子目录下所有文件
    private void removeDirectory() {
        String dirPath = getString("dirPath");
        if (TextUtils.isEmpty(dirPath)) {
            setResponse(RouteResult.paramError());
        } else {
            // The removal result is not checked, so the caller cannot tell a failed delete from a
            // successful one.
            PlatformSystem.removeDirectory(dirPath);
            setResponse(RouteResult.success());
        }
    }

    //删除某个路径的文件
    private void removeFile() {
        String filePath = getString("filePath");
        if (TextUtils.isEmpty(filePath)) {
            setResponse(RouteResult.paramError());
        } else {
            // This uses the same PlatformSystem.removeFile call as removeSingleFile, but it
            // returns the boolean outcome instead of a fixed success.
            respondWithBoolean(PlatformSystem.removeFile(filePath));
        }
    }

    //清除SD卡下某个目录文件
    private void deleteDirOnSdCard() {
        String dirPath = getString("dirPath");
        if (TextUtils.isEmpty(dirPath)) {
            setResponse(RouteResult.paramError());
        } else {
            PlatformSystem.deleteDir4SDCard(dirPath);
            setResponse(RouteResult.success());
        }
    }

    //在线程中删除目录
    private void removeDirectoryInThread() {
        String dirPath = getString("dirPath");
        if (TextUtils.isEmpty(dirPath)) {
            setResponse(RouteResult.paramError());
        } else {
            // The reply is sent as soon as removeDirectoryThread returns. Success therefore means
            // only that the call was made, not that the directory is gone.
            PlatformSystem.removeDirectoryThread(dirPath);
            setResponse(RouteResult.success());
        }
    }

    //下载文件
    //url：下载地址
    //target：保存的文件路径
    //suffixName：文件后缀
    private void downloadFileToPath() {
        String url = getString("url");
        // The save location comes from the key "savePath" and is passed as the target argument.
        // All three values are required.
        String target = getString("savePath");
        String suffixName = getString("suffixName");
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(target) || TextUtils.isEmpty(suffixName)) {
            setResponse(RouteResult.paramError());
        } else {
            PlatformSystem.download(url, target, suffixName);
            setResponse(RouteResult.success());
        }
    }

    //删除文件
    private void removeSingleFile() {
        String filePath = getString("filePath");
        if (TextUtils.isEmpty(filePath)) {
            setResponse(RouteResult.paramError());
        } else {
            // The boolean from removeFile is discarded, so this action always replies success once
            // filePath is present.
            PlatformSystem.removeFile(filePath);
            setResponse(RouteResult.success());
        }
    }

    //获取apk的下载进度
    //url:应用url
    //filePath:下载apk的完整地址
    //appKey：apk的appKey
    private void getApkDownloadProgress() {
        String url = getString("url");
        String appKey = getString("appKey");
        String filePath = getString("filePath");

        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(appKey)) {
            setResponse(RouteResult.paramError());
        } else {
            // filePath is optional and selects the overload. For example, url="u" and appKey="k"
            // with no filePath call getApkDlProgress("u","k"). Adding filePath="/a.apk" calls the
            // three-argument form instead.
            if (TextUtils.isEmpty(filePath)) {
                respondWithString(PlatformSystem.getApkDlProgress(url, appKey));
            } else {
                respondWithString(PlatformSystem.getApkDlProgress(url, appKey, filePath));
            }
        }
    }

    //取消对应文件路径的任务
    private void cancelFileOperation() {
        String filePath = getString("filePath");
        if (TextUtils.isEmpty(filePath)) {
            setResponse(RouteResult.paramError());
        } else {
            PlatformSystem.cancel(filePath);
            setResponse(RouteResult.success());
        }
    }

    //下载apk
    //url:应用url
    //appKey：apk的appKey
    //adType：广告类型
    private void downloadApk() {
        String url = getString("url");
        String appKey = getString("appKey");
        String adType = getString("adType");
        // rightNow is not checked like the string parameters, so its value when absent is whatever
        // getBoolean yields.
        boolean rightNow = getBoolean("rightNow");
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(appKey) || TextUtils.isEmpty(adType)) {
            setResponse(RouteResult.paramError());
        } else {
            // The call's outcome is not returned. Success here only confirms that url, appKey and
            // adType were all non-empty.
            PlatformSystem.dlApk(url, appKey, adType, rightNow);
            setResponse(RouteResult.success());
        }
    }

    //后台下载文件
    //url:下载的路径
    //savePath：下载的文件位置
    //spKey：对应的spKey
    //appKey：apk传appKey，不是apk就可以不用传
    //isInstallation：apk是否安装，非apk就传个false
    private void downloadFileInBackground() {
        String url = getString("url");
        // The request key "filePath" is read into savePath.
        String savePath = getString("filePath");
        String spKey = getString("spKey");
        // appKey is excluded from the check below and is passed as read, so it may be null or
        // empty for files that are not APKs.
        String appKey = getString("appKey");
        boolean isInstallation = getBoolean("isInstallation");
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(savePath) || TextUtils.isEmpty(spKey)) {
            setResponse(RouteResult.paramError());
        } else {
            // The spKey given here is the key that getDownloadProgress later needs to look up this
            // download's progress.
            PlatformSystem.downloadFile(url, savePath, spKey, appKey, isInstallation);
            setResponse(RouteResult.success());
        }
    }

    //获取后台下载的进度
    private void getDownloadProgress() {
        String spKey = getString("spKey");
        if (TextUtils.isEmpty(spKey)) {
            setResponse(RouteResult.paramError());
        } else {
            // The progress string from PlatformSystem is passed straight back to the caller.
            respondWithString(PlatformSystem.getDownloadProcess(spKey));
        }
    }

    //暂停后台下载
    private void pauseDownloadFile() {
        String filePath = getString("filePath");
        if (TextUtils.isEmpty(filePath)) {
            setResponse(RouteResult.paramError());
        } else {
            // A download is paused by its filePath, while its progress is queried by spKey. A
            // caller needs to keep both values from the downloadFile request.
            PlatformSystem.pauseDownloadFile(filePath);
            setResponse(RouteResult.success());
        }
    }

    //取消后台下载
    //filePath：对应的文件路径
    //spKey：对应的spKey
    private void cancelDownloadFile() {
        String filePath = getString("filePath");
        String spKey = getString("spKey");
        // Cancelling needs both identifiers, so a request missing either one gets paramError and
        // nothing is cancelled.
        if (TextUtils.isEmpty(filePath) || TextUtils.isEmpty(spKey)) {
            setResponse(RouteResult.paramError());
        } else {
            PlatformSystem.cancelDownloadFile(filePath, spKey);
            setResponse(RouteResult.success());
        }
    }
}
