/*
 * Keeps a local folder of app icons in step with a server-side icon list. downloadIconLib fetches
 * the list, and handleIconLibResponse then takes one of two paths. It downloads and unpacks a zip
 * when the folder is missing, has under 100 entries, or has no cached list. Otherwise it compares
 * the server list with the list cached in KeyChainCache and queues icons that are missing or
 * updated. Queued icons download one at a time, each completion callback starting the next, and
 * the chain ends by caching the server list. The singleton's fields carry the list, the queue and
 * the old cache between these asynchronous steps.
 */
package com.jalnoren.plugin.babybusad.util;

import android.text.TextUtils;

import com.jalnoren.app.App;
import com.jalnoren.app.C;
import com.jalnoren.bean.IconBean;
import com.jalnoren.bean.IconLibBean;
import com.jalnoren.listeners.UpzipListener;
import com.jalnoren.plugin.babybusad.api.IconApiHolder;
import com.jalnoren.plugin.babybusad.cache.KeyChainCache;
import com.jalnoren.utils.LogUtil;
import com.jalnoren.utils.NetUtil;
import com.jalnoren.utils.SDCardUtil;
import com.jalnoren.utils.StringUtil;
import com.jalnoren.utils.UIUtil;
import com.jalnoren.utils.UrlUtil;
import com.jalnoren.utils.ZipUtil;
import com.jalnoren.utils.downloadutils.BBCallback;
import com.jalnoren.utils.downloadutils.DownloadInfo;
import com.jalnoren.utils.downloadutils.DownloadManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 描述：icon库
 */

public class IconLibManager {

  private static final String TAG = "icon库";
  /**
   * volatile, so the double-checked lock in getInstance publishes a fully built instance.
   */
  private static volatile IconLibManager instance;
  /**
   * Server data from the latest successful fetch, of which only the first entry is used. iconBeans
   * is the list that finally gets cached, minus any icons whose download failed.
   */
  private List<IconLibBean.DataBean> dataBeans;
  private List<IconBean> iconBeans;
  /**
   * FIFO queue drained by downloadNextIcon; syncLocalIcons creates it fresh on each sync.
   */
  private List<IconBean> pendingDownloads;

  /**
   * Counts failed fetches over the singleton's whole life; nothing in this class resets it.
   */
  private int retryCount;//重试次数
  private String localIconJson;//本地的icon信息

  public static IconLibManager getInstance() {
    if (instance == null) {
      synchronized (IconLibManager.class) {
        if (instance == null) {
          instance = new IconLibManager();
        }
      }
    }
    return instance;
  }

  /**
   * 获取icon的列表
   */
  public void downloadIconLib() {
    // Without Wi-Fi, or without SD-card write permission, nothing happens; both are checked again
    // on every retry.
    if (!NetUtil.isWiFiActive()) return;
    if (!App.writeSDCard) return;
    String url = UrlUtil.getURL4JalnorenManager() + "api.php/v4/get_and_logo_list";
    String lang = UIUtil.getLanguageInt() + "";
    IconApiHolder.getApi().fetchIconLib(url, lang)
        .enqueue(new BBCallback<IconLibBean>() {

          @Override
          public void onSuccess(Call<IconLibBean> call, Response<IconLibBean> response) {
            IconLibBean iconLibBean = response.body();
            LogUtil.e(TAG, "data = " + new Gson().toJson(iconLibBean));
            // Only status "1" is processed, and calling equals on the literal keeps a null status
            // from throwing.
            if ("1".equals(iconLibBean.getStatus())) {
              handleIconLibResponse(iconLibBean);
            }
          }

          @Override
          public void onFail(String msg) {
            LogUtil.e(TAG, "icon获取异常");
            // The check comes before the increment, so failures at counts 0, 1 and 2 retry and the
            // one at 3 does not: at most three retries follow the first request.
            if (retryCount < 3) {
              downloadIconLib();
            }
            retryCount++;
          }
        });
  }

  private void handleIconLibResponse(IconLibBean iconLibBean) {
    // The server data and the current cache are kept in fields because the later asynchronous
    // steps read them.
    dataBeans = iconLibBean.getData();// 所有的数据
    localIconJson = KeyChainCache.getInstance().getIcon();// 本地的缓存数据
    if (dataBeans != null && dataBeans.size() > 0) {
      iconBeans = dataBeans.get(0).getIconBeen();// icon信息
      // hasLocalIconFiles may delete a folder that is too small, which sends control into the zip
      // branch.
      if (hasLocalIconFiles()) {
        LogUtil.e(TAG, "有icon库");
        syncLocalIcons(iconBeans, localIconJson);
      } else {
        LogUtil.e(TAG, "无icon库");
        downloadLogoZip(dataBeans.get(0).getLogozip());
        // Passing "" as the old value forces the list to be cached at once, while the zip download
        // continues on its own thread.
        saveIconListCache("");
      }
    }
  }

  /**
   * 判断本地是否存在 icon 文件，用作下载时机的判断。
   */
  private boolean hasLocalIconFiles() {
    // 判断本地是否有 icon 文件夹
    boolean isIconDirExists = SDCardUtil.checkFileExist(C.Path.ICON_PATH);
    if (!isIconDirExists) {
      return false;
    }

    // 判断 icon 数量是否大于等于 100 个，不足则删除整个文件夹
    File iconDir = new File(C.Path.ICON_PATH);
    File[] iconArray = iconDir.listFiles();
    // listFiles returns null when the path is not a readable directory, and that counts as zero.
    // Every entry counts, folders included; with 99 entries, for example, the folder is deleted
    // and the library is fetched again.
    int iconCount = (iconArray == null ? 0 : iconArray.length);
    if (iconCount < 100) {
      SDCardUtil.deleteDir4SDCard(C.Path.ICON_PATH);
      return false;
    }

    // 最终满足条件，视为存在 icon 文件。
    return true;
  }

  /**
   * 同步本地的 icon
   * 本地无列表缓存时，直接下载zip；有缓存时，判断是否需要更新
   */
  private void syncLocalIcons(List<IconBean> iconBeans, String localIconJson) {

    // 本地无 icon 列表缓存时，删除 icon 文件夹并重新下载 zip
    if (TextUtils.isEmpty(localIconJson)) {
      LogUtil.e(TAG, "本地有icon文件但无ilist文件");
      // With no cached list there is nothing to compare against, so the folder is removed and
      // rebuilt from the zip.
      SDCardUtil.deleteDir4SDCard(C.Path.ICON_PATH);
      List<IconLibBean.DataBean> dataBeans = this.dataBeans;
      downloadLogoZip(dataBeans.get(0).getLogozip());
      return;
    }

    // 解析本地缓存
    List<IconBean> localList;
    Type type = new TypeToken<LinkedList<IconBean>>() {
    }.getType();
    // The cache is the JSON that saveIconListCache wrote from iconBeans, read back as a
    // LinkedList.
    localList = new Gson().fromJson(localIconJson, type);

    // The queue has to exist before the next call, which adds every icon whose png is missing.
    pendingDownloads = new ArrayList<>();

    // 列入需要下载的队列，并删除各种 icon 缓存文件
    queueMissingIcons(iconBeans);

    // 判断收到的信息版本是否有更新
    if (iconBeans != null && iconBeans.size() > 0) {
      // An icon is re-queued when its update time differs from the cached copy and its png exists.
      // A missing png was already queued above, so the two passes never queue the same icon twice.
      // Server icons absent from the cache are queued only when their png is missing.
      for (IconBean web : iconBeans) {
        // 循环本地缓存
        for (IconBean local : localList) {
          if (web.getAppKey().equals(local.getAppKey())) {

            String localIconPath = C.Path.ICON_PATH + "/" + web.getAppKey() + ".png";

            // 如果字段不同，则重新下载
            if (!web.getUpdatetime().equals(local.getUpdatetime())) {

              // 文件存在才会去重新下载
              if (SDCardUtil.checkFileExist(localIconPath)) {
                pendingDownloads.add(web);
                break;
              }
            }
          }
        }
      }
      LogUtil.e(TAG, "mDlList = " + pendingDownloads.size());
      // With nothing to download, the list is saved here; otherwise it is saved when
      // downloadNextIcon finds the queue empty.
      if (pendingDownloads == null || pendingDownloads.size() == 0) {//如果没有需要更新的图标
        saveIconListCache(this.localIconJson);
        return;
      }
      // Downloading always starts; items without a logo are skipped by downloadIcon.
      downloadNextIcon();
    }
  }

  /**
   * 遍历服务器端最新的列表信息，把需要下载和替换的文件加入到列表来处理。
   */
  private void queueMissingIcons(List<IconBean> icons) {
    if (icons == null || icons.size() <= 0) {
      return;
    }

    for (IconBean iconBean : icons) {
      String localIconDir = C.Path.ICON_PATH + "/" + iconBean.getAppKey();

      // 判断单应用 icon 文件是否存在，不存在则登记下载
      if (!SDCardUtil.checkFileExist(localIconDir + ".png")) {
        pendingDownloads.add(iconBean);
      }

      // 删除多余的文件夹缓存
      if (SDCardUtil.checkFileExist(localIconDir)) {
        // The path without the .png suffix is treated as leftover and deleted if anything exists
        // there.
        SDCardUtil.deleteFile4SDCard(localIconDir);
      }
    }
  }

  /**
   * 保存当前icon列表信息到本地缓存中
   */
  private void saveIconListCache(String localIconJson) {
    // An empty or null list is never cached. The write is skipped when the new JSON equals the old
    // cache, so passing "" forces a write.
    if (iconBeans == null || iconBeans.size() <= 0) {
      return;
    }
    String mNewIconJson = new Gson().toJson(iconBeans);
    if (TextUtils.isEmpty(localIconJson) || !localIconJson.equals(mNewIconJson)) {
      KeyChainCache.getInstance().setIcon(mNewIconJson);
    }
  }

  /**
   * 下载单个icon
   */
  private void downloadIcon(final IconBean iconBean) {
    // Items without a logo are skipped but stay in iconBeans, so they remain in the saved list.
    if (iconBean == null || iconBean.getLogo() == null) {
      downloadNextIcon();
      return;
    }
    String url = UrlUtil.getUrl4ResourceUrl() + iconBean.getLogo();
    LogUtil.e(TAG, "url = " + url);
    String fileName = iconBean.getAppKey();
    String path = C.Path.ICON_PATH;
    DownloadManager.get().singleDownload(DownloadManager.get().getDownloadInfo(url, null, fileName, path), new DownloadManager.DownloadListener() {

      @Override
      public void doDownload(DownloadInfo downloadInfo) {
        // Only state 5 (logged as success) and state 4 (logged as failure) move the chain on; any
        // other state leaves the queue waiting for a later callback.
        if (downloadInfo.state == 5) {
          LogUtil.e(TAG, "下载成功 iconBean = " + iconBean.getAppKey());
          downloadNextIcon();
        } else if (downloadInfo.state == 4) {  // 下载失败就继续下一个
          LogUtil.e(TAG, "下载失败 iconBean = " + iconBean.getAppKey());
          // Removing the icon keeps it out of the saved cache. On the next sync it is not compared
          // by update time and is queued again only if its png is still missing.
          iconBeans.remove(iconBean); // 从icon列表中移除
          downloadNextIcon();
        }
      }
    });
  }

  /**
   * 进入下一个需要下载的文件
   */
  private void downloadNextIcon() {
    // Recursion through the download callbacks makes the downloads strictly sequential. The empty
    // queue is the only exit, and it saves the list against the old cache read in
    // handleIconLibResponse.
    if (pendingDownloads == null || pendingDownloads.size() == 0) {
      LogUtil.e(TAG, "下载完毕");
      saveIconListCache(localIconJson);
      return;
    } else {
      IconBean item = pendingDownloads.get(0); // 需要下载的item
      pendingDownloads.remove(0); // 从下载队列中移除
      // Only icons whose download fails are removed from iconBeans, so the cache saved at the end
      // keeps every icon that was downloaded.
      downloadIcon(item);
    }
  }

  /**
   * 下载logoZIP
   */
  private void downloadLogoZip(final String logoZip) {
    // Runs on a new thread. The URL is the resource base plus the server's zip name, and a URL
    // that does not end in .zip is ignored.
    Thread task = new Thread(new Runnable() {
      @Override
      public void run() {
        String url = UrlUtil.getUrl4ResourceUrl() + logoZip;
        if (!url.endsWith(".zip")) {
          return;
        }
        // unzipIconPack looks for the archive at the icon folder plus this name taken from the
        // URL.
        final String fileName = StringUtil.getFileName(url);
        final String path = C.Path.ICON_PATH;
        DownloadManager.get().singleDownload(DownloadManager.get().getDownloadInfo(url, null, null, path), new DownloadManager.DownloadListener() {
          @Override
          public void doDownload(DownloadInfo downloadInfo) {
            if (downloadInfo.state == 5) {
              LogUtil.e(TAG, "zip 下载成功,url = " + url);
              unzipIconPack(path, fileName, new UpzipListener() {
                @Override
                public void success() {
                  LogUtil.e(TAG, "解压成功");
                }

                @Override
                public void fail() {
                  LogUtil.e(TAG, "解压失败");
                  // A failed unzip deletes the whole icon folder, so the next run finds no library
                  // and fetches the zip again.
                  SDCardUtil.deleteFile4SDCard(path);
                }
              });
            } else if (downloadInfo.state == 4) {
              LogUtil.e(TAG, "下载失败");
            }
          }
        });
      }
    });
    task.start();
  }

  private void unzipIconPack(final String path, final String zipName, final UpzipListener listener) {
    LogUtil.e(TAG, "upZip 解压 path = " + path);
    final String zipFile = path + "/" + zipName;
    Thread task = new Thread(new Runnable() {
      @Override
      public void run() {
        try {
          // The archive is extracted into the folder that holds it, and it is deleted only while
          // SD-card writing is allowed. Success is reported after that deletion, and an exception
          // from any of these steps reports failure instead.
          ZipUtil.unzip(zipFile, path);
          if (App.writeSDCard) {
            SDCardUtil.deleteFile4SDCard(zipFile);
          }
          listener.success();
          LogUtil.e(TAG, "zip 删除");
        } catch (Exception e) {
          listener.fail();
          LogUtil.e(TAG, e.toString());
        }
      }
    });
    task.start();
  }
}
