/*
 * Collects candidate apps for local promotion in three groups and tracks how often each has been
 * shown, so that apps already shown can be skipped. The groups are downloaded APK files that are
 * not installed, installed apps from the run record, and installed apps missing from that record.
 * getLocalApkInfo refreshes the three key lists, then loads the stored show-count list for
 * blackListKey and splits it by type. The build*Media methods then turn keys into ADMediaBean
 * items, skipping any app shown at least once and capping the count at getMaxShowCount. recordShow
 * writes counts back; setBlackListKey sets the storage key these cache calls use, so it has to run
 * before them.
 */
package com.jalnoren.plugin.babybusad.localapk;

import android.text.TextUtils;

import com.jalnoren.app.C;
import com.jalnoren.bean.ADMediaBean;
import com.jalnoren.plugin.babybusad.bean.ShowNumBean;
import com.jalnoren.plugin.babybusad.cache.AdCache;
import com.jalnoren.plugin.babybusad.util.AdShowLimiter;
import com.jalnoren.utils.ApkUtil;
import com.jalnoren.utils.IntegerUtil;
import com.jalnoren.utils.LogUtil;
import com.jalnoren.utils.PathUtil;
import com.jalnoren.utils.StringUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public abstract class LocalApkBlackList {

    /**
     * Base of the storage key; setBlackListKey with "exit" gives "localapk_black_list_935_exit".
     */
    private static final String BLACK_LIST_KEY = "localapk_black_list_935";
    private String blackListKey;
    /**
     * Last list parsed from storage, reassigned by loadAndClassifyBlackList and recordShow;
     * updateShowRecord mutates it in place and saves it back.
     */
    private List<ShowNumBean> allList;

    /**
     * App keys per group; enjoyKeys and unopenedKeys stay null until their flag is on and
     * refreshLocalApks runs.
     */
    private List<String> uninstallKeys;
    private List<String> enjoyKeys;
    private List<String> unopenedKeys;

    /**
     * Per-type slices of allList, null until loadAndClassifyBlackList parses a non-empty stored
     * list.
     */
    private List<ShowNumBean> uninstallList;
    private List<ShowNumBean> enjoyList;
    private List<ShowNumBean> unopenedList;

    /**
     * enabled gates both loading the stored list and the show-limit checks; the other two flags
     * only gate loading their key lists.
     */
    protected boolean enabled;
    protected boolean enjoyEnabled;
    protected boolean unopenedEnabled;

    public static String TAG;

    /**
     * 设置黑名单key
     */
    public void setBlackListKey(String key) {
        blackListKey = BLACK_LIST_KEY + "_" + key;
    }

    /**
     * 获取本地apk信息
     */
    public String getLocalApkInfo() {
        // Key lists are refreshed first because the classification step passes them to
        // checkShowNumLimit.
        refreshLocalApks();
        loadAndClassifyBlackList();
        return getStorageKey();
    }

    public void refreshLocalApks() {
        scanLocalApkFiles();
        loadEnjoyKeys();
        loadUnopenedKeys();
    }

    /**
     * 获取apk文件
     */
    private void scanLocalApkFiles() {
        // Null when the folder is missing or unreadable. An empty or missing folder clears
        // uninstallKeys and returns early, so keys from an earlier scan do not survive.
        File[] files = new File(C.Path.APK_PATH).listFiles();
        // An empty or missing folder clears uninstallKeys and returns early, so keys from an
        // earlier scan do not survive.
        if (files == null || files.length == 0) {
            if (uninstallKeys != null) {
                uninstallKeys.clear();
            }
            return;
        }
        // Copied into an ArrayList because the array-backed list is fixed-size; the sort needs a
        // mutable list.
        List<File> fileList = new ArrayList<>(Arrays.asList(files));
        //根据lastModified降序
        Collections.sort(fileList, new Comparator<File>() {
            @Override
            public int compare(File o1, File o2) {
                // Newest file first, so when buildUninstallMedia hits the cap it keeps the most
                // recently modified APKs.
                if (o1.lastModified() > o2.lastModified()) {
                    return -1;
                } else if (o1.lastModified() == o2.lastModified()) {
                    return 0;
                } else return 1;
            }
        });

        if (uninstallKeys != null) {
            uninstallKeys.clear();
        } else {
            uninstallKeys = new ArrayList<>();
        }

        for (File file : fileList) {
            // The file name without extension serves as the app key for the icon and APK path
            // lookups.
            String appKey = StringUtil.getFileNameWithOutExtension(file.getPath());
            //文件名为空、icon不完整、已安装、apk校验不通过则过滤
            if (TextUtils.isEmpty(appKey)
                    || !PathUtil.iconIsComplete(appKey)
                    || ApkUtil.isInstalled(appKey)
                    || !ApkUtil.apkIsComplete(file.getPath())) {
                continue;
            }
            uninstallKeys.add(appKey);
        }
    }

    /**
     * 获取已运行过的apk
     */
    private void loadEnjoyKeys() {
        // When disabled, enjoyKeys keeps whatever it held before, which is null on first use.
        if (!enjoyEnabled) {
            return;
        }
        List<String> enjoyList = RunAppRecordManager.getInstance().getStoredInstalledKeys();
        enjoyKeys = AdShowLimiter.filterInstalledApps(enjoyList);
    }

    /**
     * 获取未打开apk
     */
    private void loadUnopenedKeys() {
        if (!unopenedEnabled) {
            return;
        }
        unopenedKeys = RunAppRecordManager.getInstance().getNotRecordedInstalledKeys();
        unopenedKeys = AdShowLimiter.filterInstalledApps(unopenedKeys);
    }

    /**
     * 获取黑名单展示次数
     */
    public void loadAndClassifyBlackList() {
        // 未开启此功能则不加载
        if (!enabled) {
            return;
        }
        String blackListInfo = AdCache.getInstance().getShowNum(blackListKey);
        // Nothing stored leaves the three slices as they were from any earlier load.
        if (TextUtils.isEmpty(blackListInfo)) {
            return;
        }
        allList = new Gson().fromJson(
                blackListInfo, new TypeToken<List<ShowNumBean>>() {
                }.getType());
        if (allList == null || allList.isEmpty()) {
            return;
        }
        uninstallList = new ArrayList<>();
        enjoyList = new ArrayList<>();
        unopenedList = new ArrayList<>();
        //分类
        for (ShowNumBean bean : allList) {
            String localApkType = bean.getLocalApkType();
            if (TextUtils.equals("uninstall", localApkType)) {
                uninstallList.add(bean);
            } else if (TextUtils.equals("enjoy", localApkType)) {
                enjoyList.add(bean);
            } else if (TextUtils.equals("unopened", localApkType)) {
                unopenedList.add(bean);
            }
        }
        //校验黑名单
        boolean isHaveToClearUninstallBlackList = AdShowLimiter.checkShowNumLimit(uninstallKeys, uninstallList, 1);
        LogUtil.e(TAG, "isHaveToClearUninstallBlackList = " + isHaveToClearUninstallBlackList);
        boolean isHaveToClearEnjoyBlackList = AdShowLimiter.checkShowNumLimit(enjoyKeys, enjoyList, 1);
        LogUtil.e(TAG, "isHaveToClearEnjoyBlackList = " + isHaveToClearEnjoyBlackList);
        boolean isHaveToClearUnopenedBlackList = AdShowLimiter.checkShowNumLimit(unopenedKeys, unopenedList, 1);
        LogUtil.e(TAG, "isHaveToClearUnopenedBlackList = " + isHaveToClearUnopenedBlackList);
        // Only when all three checks agree are the slices emptied and an empty list saved; allList
        // itself still holds the old entries in memory.
        if (isHaveToClearUninstallBlackList && isHaveToClearEnjoyBlackList && isHaveToClearUnopenedBlackList) {
            LogUtil.e(TAG, "释放黑名单");
            uninstallList = new ArrayList<>();
            enjoyList = new ArrayList<>();
            unopenedList = new ArrayList<>();
            List<ShowNumBean> antiBlackData = new ArrayList<>();
            AdCache.getInstance().saveShowNum(blackListKey, antiBlackData);
        }
    }

    /**
     * 记录展示记录
     */
    public void recordShow(String appKey, String localApkType) {
        // Storage is re-read on every show rather than trusting allList, so counts build on the
        // latest saved state.
        String blackListInfo = AdCache.getInstance().getShowNum(blackListKey);
        //黑名单不存在
        if (TextUtils.isEmpty(blackListInfo)) {
            createShowRecord(appKey, localApkType);
            return;
        }
        allList = new Gson().fromJson(
                blackListInfo, new TypeToken<List<ShowNumBean>>() {
                }.getType());
        if (allList == null || allList.size() == 0) {
            //黑名单不完整
            createShowRecord(appKey, localApkType);
            return;
        }
        updateShowRecord(appKey, localApkType);
    }

    /**
     * 新建展示记录
     */
    private void createShowRecord(String appKey, String localApkType) {
        // Does nothing while the in-memory allList has entries; otherwise it saves a fresh
        // one-entry list.
        if (allList != null && allList.size() > 0) {
            return;
        }
        List<ShowNumBean> dataList = new ArrayList<>();
        dataList.add(AdShowLimiter.createShowNumBean(appKey, localApkType));
        AdCache.getInstance().saveShowNum(blackListKey, dataList);
    }

    /**
     * 更新展示记录
     */
    private void updateShowRecord(String appKey, String type) {
        // A match needs both key and type, so one app shown under two types gets two entries.
        for (ShowNumBean bean : allList) {
            //展示次数加1
            if (TextUtils.equals(bean.getAppKey(), appKey) && TextUtils.equals(bean.getLocalApkType(), type)) {
                String curDisplayNum = bean.getCurShowNum();
                int num = IntegerUtil.str2Int(curDisplayNum);
                // A stored count of "2" becomes "3", and the whole list is saved again.
                bean.setCurShowNum(num + 1 + "");
                AdCache.getInstance().saveShowNum(blackListKey, allList);
                return;
            }
        }
        //分类对应不上则新增
        ShowNumBean newBean = AdShowLimiter.createShowNumBean(appKey, type);
        allList.add(newBean);
        AdCache.getInstance().saveShowNum(blackListKey, allList);
    }

    /**
     * 组装本地apk媒体信息
     */
    public List<ADMediaBean> buildUninstallMedia() {
        // Returns null rather than an empty list when there are no keys.
        if (uninstallKeys == null || uninstallKeys.isEmpty()) {
            return null;
        }
        List<ADMediaBean> mediaList = new ArrayList<>();
        int i = 0;
        for (String appKey : uninstallKeys) {
            ADMediaBean mediaBean = new ADMediaBean();
            //黑名单校验
            if (isOverShowLimit(appKey, uninstallList, 1)) {
                continue;
            }
            LogUtil.e(TAG, "uninstall = " + appKey);
            mediaBean.setAppKey(appKey);//apk文件名
            // The icon path uses the raw file-name key. buildMediaList first passes the key
            // through ApkUtil.dealPackageName, and this group alone also gets an APK path.
            mediaBean.setLocalImagePath(PathUtil.getIconPath(mediaBean.getAppKey()));//拼接icon地址
            mediaBean.setLocalApkPath(PathUtil.getApkPath(mediaBean.getAppKey()));//拼接apk地址
            mediaBean.setAdType("uninstall");
            mediaList.add(mediaBean);
            i++;
            // A max of 0 or less means no cap; with max 3 the loop stops after the third added
            // item, and skipped keys don't count.
            if (getMaxShowCount() > 0 && i == getMaxShowCount()) {
                break;
            }
        }
        return mediaList;
    }

    /**
     * 组装已运行apk媒体信息
     */
    public List<ADMediaBean> buildEnjoyMedia() {
        if (enjoyKeys == null || enjoyKeys.size() == 0) {
            return null;
        }
        return buildMediaList(enjoyKeys, enjoyList, "enjoy");
    }

    /**
     * 组装未打开apk媒体信息
     */
    public List<ADMediaBean> buildUnopenedMedia() {
        if (unopenedKeys == null || unopenedKeys.size() == 0) {
            return null;
        }
        return buildMediaList(unopenedKeys, unopenedList, "unopened");
    }

    /**
     * 组装类型对应媒体信息
     */
    private List<ADMediaBean> buildMediaList(List<String> keyList, List<ShowNumBean> blackList, String type) {
        List<ADMediaBean> mediaList = new ArrayList<>();
        int i = 0;
        for (String appKey : keyList) {
            //黑名单校验
            if (isOverShowLimit(appKey, blackList, 1)) {
                continue;
            }
            LogUtil.e(TAG, type + ",appKey = " + appKey);
            ADMediaBean mediaBean = new ADMediaBean();
            mediaBean.setAppKey(appKey);
            mediaBean.setLocalImagePath(PathUtil.getIconPath(ApkUtil.dealPackageName(appKey)));//拼接icon地址
            mediaBean.setAdType(type);
            mediaList.add(mediaBean);
            i++;
            if (getMaxShowCount() > 0 && i == getMaxShowCount()) {
                break;
            }
        }

        return mediaList;
    }

    /**
     * 黑名单中是否超过最大展示次数
     *
     * @param showList      黑名单展示记录
     * @param baseShowCount 展示次数上限
     * @return true为超过最大展示次数，false为未超过最大展示次数
     */
    private boolean isOverShowLimit(String appKey, List<ShowNumBean> showList, int baseShowCount) {
        //未开启黑名单则直接返回false
        if (!enabled) {
            return false;
        }
        // The slice is null when loadAndClassifyBlackList has not parsed data, so nothing is
        // excluded then.
        if (showList == null || showList.isEmpty()) {
            return false;
        }
        for (ShowNumBean bean : showList) {
            //包名相同则校验展示次数
            if (TextUtils.equals(appKey, bean.getAppKey())) {
                String curDisplayNum = bean.getCurShowNum();//当前展示次数
                int num = IntegerUtil.str2Int(curDisplayNum);
                if (num >= baseShowCount) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returned by getLocalApkInfo after refresh and classification.
     */
    abstract public String getStorageKey();

    /**
     * Caps the items each build method returns; a value of 0 or less disables the cap.
     */
    abstract public int getMaxShowCount();

}
