/*
 * Works out when plug-ins need a newer build, then downloads and installs it.
 * requestServiceRePluginUpdateInfo fetches the server's plug-in list, and dlBabyRePluginData saves
 * each newer version code through BabyPluginConfigUtil and starts a fetch for the first plug-in
 * whose network rule is met. requestDownloadPluginUrl installs a matching jar already on disk, or
 * asks for a download address, downloads the jar into the plug-in folder, then installs or updates
 * it and preloads it on a new thread. The two check methods compare the installed version with the
 * minimum table and with the saved code.
 */
package com.jalnoren.plugin.replugin.update;

import android.content.Context;
import android.text.TextUtils;

import com.jalnoren.aiolos.Aiolos;
import com.jalnoren.app.App;
import com.jalnoren.plugin.replugin.BabyPluginC;
import com.jalnoren.plugin.replugin.PluginRePlugin;
import com.jalnoren.plugin.replugin.dl.BabyRePluginBean;
import com.jalnoren.plugin.replugin.dl.BabyRePluginManager;
import com.jalnoren.plugin.replugin.dl.BabyRePluginResponseBean;
import com.jalnoren.utils.LogUtil;
import com.jalnoren.utils.NetUtil;
import com.jalnoren.utils.UrlUtil;
import com.jalnoren.utils.downloadutils.DownloadInfo;
import com.jalnoren.utils.downloadutils.DownloadManager;
import com.qihoo360.replugin.RePlugin;

import java.io.File;
import java.util.List;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BabyPluginUpdataManger {

    private static BabyPluginUpdataManger updataManger = new BabyPluginUpdataManger();
    /**
     * The flag is set before the request is sent and is never cleared, so this instance asks for
     * the list at most once, even when the request fails.
     */
    private boolean isRequestRePluginUpdateInfo = false;//是否已请求过插件更新接口

    private BabyPluginUpdataManger() {
    }

    public static BabyPluginUpdataManger getInstance() {
        return updataManger;
    }

    /**
     * 做强制更新判定，主要用于线上强更的插件
     *
     * @return false: 已安装版本低于最小控制版本
     * true: 其他情况
     */
    public boolean checkUpdateForForceUpdata(Context context, String pluginPackageName) {
        // With no package name there is nothing to compare, so the plug-in counts as usable.
        if (TextUtils.isEmpty(pluginPackageName)) {
            return true;
        }

        Integer minVersion = BabyPluginC.MIN_BABYPLUGIN_CONTROL.get(pluginPackageName);

        //根据插件最小控制版本号对比
        if (minVersion != null && minVersion > RePlugin.getPluginVersion(pluginPackageName)) {
            // For example, webview installed at 1001 with a minimum of 1002 lands here.
            return false;
        }

        //根据存储的插件版本号对比
        int code = BabyPluginConfigUtil.getInstance().getPluginVersionCode(pluginPackageName);
        if (code == 0) {
            //没有存储的更新数据，不更新
            return true;
        }
        // Every path from here returns true; only the minimum-version rule above makes this method
        // return false.
        if (code > RePlugin.getPluginVersion(pluginPackageName)) {
            return true;
        } else {
            return true;
        }
    }

    /**
     * 对比存储的插件版本号，静默更新
     * 用于启动项
     *
     * @return false: 需要更新（低于最小控制版本或已发起下载）
     */
    public boolean checkUpdateForSilent(Context context, String pluginPackageName) {
        // With no package name there is nothing to compare, so the plug-in counts as usable.
        if (TextUtils.isEmpty(pluginPackageName)) {
            return true;
        }

        // Plug-ins missing from the table get null and skip the minimum rule.
        Integer minVersion = BabyPluginC.MIN_BABYPLUGIN_CONTROL.get(pluginPackageName);

        //根据插件最小控制版本号对比
        if (minVersion != null && minVersion > RePlugin.getPluginVersion(pluginPackageName)) {
            return false;
        }

        //根据存储的插件版本号对比
        int code = BabyPluginConfigUtil.getInstance().getPluginVersionCode(pluginPackageName);
        if (code == 0) {
            //没有存储的更新数据，不更新
            return true;
        }
        // A saved code above the installed one, e.g. 1005 saved against 1003 installed, starts the
        // fetch, which finishes asynchronously, and returns false at once.
        if (code > RePlugin.getPluginVersion(pluginPackageName)) {
            requestDownloadPluginUrl(context, pluginPackageName, code);
            return false;
        } else {
            return true;
        }
    }

    /**
     * 请求所有插件最新版信息
     */
    public void requestServiceRePluginUpdateInfo(Context context) {
        if (isRequestRePluginUpdateInfo) {
            return;
        }
        isRequestRePluginUpdateInfo = true;
        // The version is sent with its dots removed, e.g. '4.2.1' becomes '421'; the
        // download-address request sends versionCode instead.
        BabyRePluginManager.get().postRePluginList(BabyPluginC.getRepluginUpdataInfoUrl(), context.getPackageName(), App.get().versionName.replaceAll("\\.", ""), App.get().channel)
                .enqueue(new Callback<BabyRePluginResponseBean>() {
                    @Override
                    public void onResponse(Call<BabyRePluginResponseBean> call, Response<BabyRePluginResponseBean> response) {
                        // A null body, which Retrofit gives for an unsuccessful response, makes
                        // getData throw; the catch prints it and the callback ends.
                        try {
                            List<BabyRePluginBean> data = response.body().getData();
                            //通过版本号对比插件是否需要更新
                            dlBabyRePluginData(context, data);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<BabyRePluginResponseBean> call, Throwable t) {
                        LogUtil.e("BabyRePluginManager.get().postRePluginList onFailure");
                    }
                });
    }

    /**
     * 下载对应插件服务器请求数据
     *
     * @param context  应用上下文
     * @param dataList 接口返回插件信息列表
     */
    private void dlBabyRePluginData(Context context, List<BabyRePluginBean> dataList) {
        // A missing or empty list means there is nothing to update.
        if (dataList == null || dataList.size() == 0) {
            return;
        }
        // Walks the plug-ins in server order and skips any plug-in whose installed version, as
        // PluginRePlugin reports it, is already at least the server's; e.g. 1003 installed against
        // 1003 is skipped, against 1004 it goes on.
        for (BabyRePluginBean bean : dataList) {

            //本地版本号不低于服务器版本号，跳过
            if (new PluginRePlugin().getRePluginVersionCode(bean.getPackageName()) >= bean.getVersionCode()) {
                continue;
            }
            // The code is saved before the network test, so a plug-in that is not downloaded now
            // is still known as outdated to checkUpdateForSilent.
            BabyPluginConfigUtil.getInstance().setPluginVersionCode(bean.getPackageName(), bean.getVersionCode());
            // State 1 downloads only on Wi-Fi and state 2 on any active network; any other state,
            // or no suitable network, only saves the code.
            if (bean.getPluginState() == 1 && NetUtil.isWiFiActive()) {
                requestDownloadPluginUrl(context, bean.getPackageName(), bean.getVersionCode());
                // break limits each pass to one download; later outdated plug-ins keep only their
                // saved codes.
                break;
            } else if (bean.getPluginState() == 2 && NetUtil.isNetActive()) {
                requestDownloadPluginUrl(context, bean.getPackageName(), bean.getVersionCode());
                break;
            }
        }
    }

    /**
     * 获取插件下载url
     */
    private void requestDownloadPluginUrl(Context context, String pluginPackageName, final int pluginVersionCode) {
        // Zero means no target version, the same value BabyPluginConfigUtil returns for a missing
        // entry.
        if (TextUtils.isEmpty(pluginPackageName) || pluginVersionCode == 0) {
            return;
        }

        //本地存在插件包，直接安装
        File pluginFile = new File(BabyPluginC.getPluginPath() + pluginPackageName + ".jar");
        if (pluginFile.exists()) {
            // A jar on disk is reused only when its own version code equals the wanted one; a
            // stale jar or one that cannot be parsed falls through to a new download.
            int apkCode = BabyPluginConfigUtil.getPathApkVersionCode(pluginFile);
            if (apkCode == pluginVersionCode) {
                PluginRePlugin pluginRePlugin = new PluginRePlugin();
                if (pluginRePlugin.isInstallRePlugin(pluginPackageName)) {
                    //更新
                    pluginRePlugin.updateRePlugin(pluginPackageName);
                } else {
                    //安装
                    pluginRePlugin.installRePlugin(pluginPackageName);
                }
                // Installing from disk skips the network, and unlike the download path it does not
                // preload the plug-in.
                return;
            }
        }

        // The reply is parsed by hand as raw JSON below, which is why the string instance is used.
        BabyRePluginManager.getStringInstance().getRePluginDownloadUrl(BabyPluginC.getRepluginDownloadUrl(), context.getPackageName(),
                "" + App.get().versionCode, App.get().channel, pluginPackageName, pluginVersionCode)
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        try {
                            String res = response.body();
                            // An empty body ends this attempt without a log line.
                            if (TextUtils.isEmpty(res)) {
                                return;
                            }
                            // The body must have the form {"data":{"url":...}}; a missing key
                            // throws a JSONException, which the catch below handles.
                            JSONObject json = new JSONObject(res);
                            JSONObject objectData = json.getJSONObject("data");
                            String downloadPluginUrl = objectData.getString("url");
                            // One leading slash is removed before the resource base URL is
                            // prepended, e.g. '/p/a.jar' becomes the base followed by 'p/a.jar'.
                            if (downloadPluginUrl.startsWith("/")) {
                                downloadPluginUrl = downloadPluginUrl.replaceFirst("/", "");
                            }
                            downloadPluginUrl = UrlUtil.getUrl4ResourceUrl() + downloadPluginUrl;
                            final String finalDownloadUrl = downloadPluginUrl;

                            //设置插件下载路径
                            File pluginPath = new File(BabyPluginC.getPluginPath());
                            // The plug-in folder is created before any download is written into
                            // it.
                            if (!pluginPath.exists()) {
                                pluginPath.mkdirs();
                            }
                            // Passes the package name and '.jar', the same parts the reuse check
                            // above joins into its file path.
                            DownloadInfo info = DownloadManager.get().getDownloadInfo(finalDownloadUrl,
                                    ".jar", pluginPackageName, BabyPluginC.getPluginPath());

                            DownloadManager.get().dlJarWithPool(info, new DownloadManager.DownloadListener() {
                                @Override
                                public void doDownload(DownloadInfo info) {
                                    // Only the failed, finished and started states are handled;
                                    // any other state matches no case and does nothing.
                                    switch (info.state) {
                                        case DownloadInfo.STATE_FAILED://下载失败
                                            // The error text is the code, then '@@' and the
                                            // message when one is present, e.g. '404@@Not Found'.
                                            String errorInfo = info.errorCode + "";
                                            if (!TextUtils.isEmpty(info.errorInfo)) {
                                                errorInfo = errorInfo + "@@" + info.errorInfo;
                                            }
                                            // The failure event joins name and version into one
                                            // value, e.g. 'com.jalnoren.plugin.rest1001', while
                                            // the other events pass them separately.
                                            Aiolos.getInstance().recordEvent(BabyPluginC.C_PLUGIN_DOWNLOAD_FAIL, pluginPackageName + pluginVersionCode, errorInfo);
                                            break;
                                        case DownloadInfo.STATE_FINISHED://下载完成
                                            Aiolos.getInstance().recordEvent(BabyPluginC.C_PLUGIN_DOWNLOAD_SUCCESS, pluginPackageName, pluginVersionCode + "");

                                            //开子线程安装插件
                                            new Thread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // Runs on a new thread, not on the thread that
                                                    // delivers the download callback; it installs or
                                                    // updates by package name, then preloads the
                                                    // plug-in.
                                                    PluginRePlugin pluginRePlugin = new PluginRePlugin();
                                                    if (pluginRePlugin.isInstallRePlugin(pluginPackageName)) {
                                                        //更新
                                                        pluginRePlugin.updateRePlugin(pluginPackageName);
                                                    } else {
                                                        //安装
                                                        pluginRePlugin.installRePlugin(pluginPackageName);
                                                    }

                                                    //插件预加载
                                                    pluginRePlugin.preloadRePlugin(pluginPackageName);
                                                }
                                            }).start();
                                            break;
                                        case DownloadInfo.STATE_STARTED://开始下载
                                            Aiolos.getInstance().recordEvent(BabyPluginC.C_PLUGIN_START_DOWNLOAD, pluginPackageName, pluginVersionCode + "");
                                            break;
                                    }
                                }
                            });
                        } catch (Exception e) {
                            // Any parse, folder or download-setup error is only printed, and the
                            // saved version code stays for a later checkUpdateForSilent call.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        // The failure is only logged, and nothing here retries it.
                        LogUtil.e("BabyRePluginManager.get().getRePluginDownloadUrl onFailure");
                    }
                });
    }
}
