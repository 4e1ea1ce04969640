/*
 * Static helpers that decide which promoted apps may be shown. filterInstalledApps keeps the
 * usable installed apps, createShowNumBean starts a per-app show counter, and checkShowNumLimit
 * compares stored counters with a limit. Nothing is kept between calls; the counters live in the
 * ShowNumBean list the caller passes in.
 */
package com.jalnoren.plugin.babybusad.util;

import android.text.TextUtils;

import com.jalnoren.app.App;
import com.jalnoren.plugin.babybusad.bean.ShowNumBean;
import com.jalnoren.utils.ApkUtil;
import com.jalnoren.utils.IntegerUtil;
import com.jalnoren.utils.LogUtil;
import com.jalnoren.utils.PathUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：广告显示次数限制相关工具
 */
public class AdShowLimiter {

  /**
   * 过滤掉未安装的 App
   */
  public static List<String> filterInstalledApps(List<String> allAppList) {
    // A null list throws in the for-each. An entry is dropped if it is empty, if its icon is not
    // complete on disk, or if it equals this app's own package name; the remaining entries are
    // kept only if installed.
    List<String> installedApps = new ArrayList<>();
    for (String appEntry : allAppList) {
      // 列表中空对象、不存在图标、同一应用，都不包含在内
      if (TextUtils.isEmpty(appEntry)
          || !PathUtil.iconIsComplete(appEntry)
          || TextUtils.equals(appEntry, App.get().packName)) {
        continue;
      }

      // 过滤已安装的 App
      if (ApkUtil.isInstalled(appEntry)) {
        installedApps.add(appEntry);
      }
    }

    // 返回外层直接可以使用的结果
    return installedApps;
  }

  public static ShowNumBean createShowNumBean(String appEntry, String localType) {
    ShowNumBean showNumBean = new ShowNumBean();
    showNumBean.setAppKey(appEntry);
    // A new counter starts at one and is stored as a string, like the cached values that
    // checkShowNumLimit parses back.
    showNumBean.setCurShowNum("1");
    showNumBean.setLocalApkType(localType);
    return showNumBean;
  }

  /**
   * Returns true only when every key with a complete icon has a cache entry whose count has
   * reached showLimit; keys with incomplete icons are ignored. With limit 3, cache a=3, b=2 gives
   * false on b, and a=3, b=5 gives true. A key absent from the cache also gives false.
   */
  public static boolean checkShowNumLimit(List<String> allAppKeyList, List<ShowNumBean> localCacheList, int showLimit) {
    // 为空默认都可以显示
    if (allAppKeyList == null || allAppKeyList.size() == 0) {
      return true;
    }

    // 缓存列表为空时，不予以显示
    if (localCacheList == null || localCacheList.size() == 0) {
      // Because this check comes after the key-list check, an empty key list returns true even
      // when there is no cache.
      return false;
    }

    for (String adAppKey : allAppKeyList) {
      if (!PathUtil.iconIsComplete(adAppKey)) {
        continue;
      }

      boolean isExist = false;
      // Every entry with a matching key is checked, so if one key has duplicate entries, any one
      // of them below the limit makes the result false.
      for (ShowNumBean showNumBean : localCacheList) {
        String localAppKey = showNumBean.getAppKey();
        if (TextUtils.equals(adAppKey, localAppKey)) {
          isExist = true; // 已有缓存

          // 判断是否可以显示
          String showNumStr = showNumBean.getCurShowNum();
          int showNumInt = IntegerUtil.str2Int(showNumStr);

          if (showNumInt < showLimit) {
            String msg = "in list appKey = " + adAppKey;
            LogUtil.e("本地数据", msg);
            return false; // 只要有一个未达到显示次数，就返回 false
          }
        }
      }

      if (!isExist) {
        return false;
      }
    }

    return true;
  }

}
