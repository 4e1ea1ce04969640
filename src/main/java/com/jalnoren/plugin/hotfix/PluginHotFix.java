package com.jalnoren.plugin.hotfix;

import android.text.TextUtils;

import com.jalnoren.app.App;
import com.jalnoren.base.BasePlugin;
import com.jalnoren.bean.BaseRespBean;
import com.jalnoren.plugins.interfaces.IHotFix;
import com.jalnoren.utils.LogUtil;
import com.jalnoren.utils.SpUtil;
import com.jalnoren.utils.UrlUtil;
import com.jalnoren.utils.ZipUtil;
import com.jalnoren.utils.downloadutils.ApiManager;
import com.jalnoren.utils.downloadutils.BBCallback;
import com.jalnoren.utils.downloadutils.DownloadInfo;
import com.jalnoren.utils.downloadutils.DownloadManager;

import java.io.File;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 热更新插件（"HotFix"）：向服务器要游戏当前版本（SP game2dversion，游戏经路由存入）的补丁，
 * 下载 zip 并解压到 files/hotfix/版本；getGamePatchPath 给出这个目录，还没有补丁时为空串
 */
public class PluginHotFix extends BasePlugin implements IHotFix {
    private static final String TAG = "PluginHotFix";

    /** 本次运行已请求过 */
    private boolean requested;

    /**
     * 已存有游戏版本（第二次运行起）而还没有补丁时，启动时自己问一次：路由只在第一次存版本时请求，
     * 之后发布的或上次没下载成功的补丁由这里补上
     */
    @Override
    public void onCreate() {
        if (!TextUtils.isEmpty(SpUtil.getString("game2dversion", "")) && getGamePatchPath().isEmpty()) {
            startRequestServiceHotFixInfo();
        }
    }

    @Override
    public synchronized void startRequestServiceHotFixInfo() {
        if (requested) {
            return;
        }
        requested = true;
        final String version = SpUtil.getString("game2dversion", "");
        String url = UrlUtil.getURL4JalnorenManager() + "api.php/v4/get_game_patch";
        ApiManager.get().create(HotFixService.class).getGamePatch(url, App.get().packName, version)
                .enqueue(new BBCallback<BaseRespBean<Map<String, String>>>() {
                    @Override
                    public void onSuccess(Call<BaseRespBean<Map<String, String>>> call, Response<BaseRespBean<Map<String, String>>> response) {
                        BaseRespBean<Map<String, String>> body = response.body();
                        String path = body.isSuccess() && body.getData() != null ? body.getData().get("url") : null;
                        if (!TextUtils.isEmpty(path)) {
                            download(UrlUtil.getUrl4ResourceUrl() + path, version);
                        }
                    }

                    @Override
                    public void onFail(String message) {
                        LogUtil.e(TAG, "patch info: " + message);
                    }
                });
    }

    /**
     * 下载补丁并解压：先解压到临时目录，完整后改名为补丁目录，所以补丁目录只在补丁齐全时出现
     */
    private void download(String url, String version) {
        final File dir = patchDir(version);
        DownloadInfo info = DownloadManager.get().getDownloadInfo(url, ".zip", version, dir.getParent());
        DownloadManager.get().singleDownload(info, new DownloadManager.DownloadListener() {
            @Override
            public void doDownload(DownloadInfo info) {
                if (info.state != DownloadInfo.STATE_FINISHED) {
                    return;
                }
                File zip = new File(info.getFilePath());
                File tmp = new File(dir.getPath() + ".tmp");
                try {
                    ZipUtil.unzip(zip, tmp.getPath());
                    String[] files = tmp.list();
                    if (files == null || files.length == 0 || !tmp.renameTo(dir)) {
                        LogUtil.e(TAG, "patch not unpacked: " + zip);
                    }
                } catch (Exception e) {
                    LogUtil.e(TAG, "patch not unpacked: " + e);
                } finally {
                    zip.delete();
                }
            }
        });
    }

    private static File patchDir(String version) {
        return new File(App.get().getFilesDir(), "hotfix/" + version);
    }

    @Override
    public String getGamePatchPath() {
        String version = SpUtil.getString("game2dversion", "");
        File dir = patchDir(version);
        return !TextUtils.isEmpty(version) && dir.isDirectory() ? dir.getPath() : "";
    }
}
