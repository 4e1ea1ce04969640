/*
 * Keeps a JSON list of apps that have run, newest first, in KeyChainCache under ENJOY_KEY, and
 * derives two key lists from it. One holds recorded apps that are still installed; the other holds
 * installed apps that are absent from the record. The singleton also routes type codes to three
 * lazily created local sources for fetching info, recording shows and refreshing.
 * refreshRunAppRecords is the write path: it checks App.writeSDCard and initialises KeyChainCache
 * before reading or saving the record.
 */
package com.jalnoren.plugin.babybusad.localapk;

import android.text.TextUtils;

import com.jalnoren.app.App;
import com.jalnoren.bean.AppBean;
import com.jalnoren.plugin.babybusad.cache.KeyChainCache;
import com.jalnoren.plugin.babybusad.local.BottomLeftLocalSource;
import com.jalnoren.plugin.babybusad.local.CombinedLocalSource;
import com.jalnoren.plugin.babybusad.local.ExitScreenLocalSource;
import com.jalnoren.utils.ApkUtil;
import com.jalnoren.utils.ExtendApkUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class RunAppRecordManager {
    public static final String TAG = "本地巴士车盒子";
    private static final String ENJOY_KEY = "RUN_APP_ENJOY";
    private static final int MAX_ENJOY_COUNT = 22;

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile RunAppRecordManager instance;

    private RunAppRecordManager() {
    }

    /**
     * Double-checked lazy singleton. The field is volatile.
     */
    public static RunAppRecordManager getInstance() {
        if (instance == null) {
            synchronized (RunAppRecordManager.class) {
                if (instance == null) {
                    instance = new RunAppRecordManager();
                }
            }
        }
        return instance;
    }

    /**
     * Created on first use by the init methods and then reused, so each source keeps its state
     * between calls.
     */
    private ExitScreenLocalSource runAppStore;
    private BottomLeftLocalSource unopenedStore;
    private CombinedLocalSource localApkStore;

    private void initRunAppStore() {
        if (runAppStore == null) {
            runAppStore = new ExitScreenLocalSource();
        }
    }

    private void initUnopenedStore() {
        if (unopenedStore == null) {
            unopenedStore = new BottomLeftLocalSource();
        }
    }

    private void initLocalApkStore() {
        if (localApkStore == null) {
            localApkStore = new CombinedLocalSource();
        }
    }

    /**
     * 获取数据
     */
    public String getDataByType(String localApkType) {
        // Unknown codes return the empty string; a null code throws NullPointerException from the
        // string switch.
        String localApkInfo = "";
        switch (localApkType) {
            // "2" selects the run-app source, "1000" the combined source and "4" the unopened
            // source.
            case "2":
                initRunAppStore();
                localApkInfo = runAppStore.getLocalApkInfo();
                break;
            case "1000":
                initLocalApkStore();
                localApkInfo = localApkStore.getLocalApkInfo();
                break;
            case "4":
                initUnopenedStore();
                localApkInfo = unopenedStore.getLocalApkInfo();
                break;
        }
        return localApkInfo;
    }

    /**
     * Only the run-app source is rescanned; the other two are untouched.
     */
    public void resetCache() {
        initRunAppStore();
        runAppStore.scanLocalApkFiles();
    }

    public List<String> getRecentAppKeys() {
        // The instance is a singleton, so this is the same as calling getStoredInstalledKeys
        // directly.
        return getInstance().getStoredInstalledKeys();
    }

    /**
     * 记录展示记录
     */
    public void saveData(String localApkType, String appKey, String age) {
        // Codes other than "2" and "4" are ignored; the third argument is forwarded as the type
        // argument of recordShow.
        switch (localApkType) {
            case "2":
                initRunAppStore();
                runAppStore.recordShow(appKey, age);
                break;
            case "4":
                initUnopenedStore();
                unopenedStore.recordShow(appKey, age);
                break;
        }
    }

    /**
     * "2" rescans APK files, while "4" reloads the stored list, which may reset it to empty.
     */
    public void clearData(String localApkType) {
        switch (localApkType) {
            case "2":
                initRunAppStore();
                runAppStore.scanLocalApkFiles();
                break;
            case "4":
                initUnopenedStore();
                unopenedStore.loadAndClassifyBlackList();
                break;
        }
    }

    /**
     * recordCurrentApp returns without recording when the running package matches any of these.
     */
    private String excludedPackages[] = {
            "com.ralbetec.jalnoren.cookingpercussion",
            "com.ralbetec.jalnoren.different",
            "com.ralbetec.jalnoren.dj",
            "com.ralbetec.jalnoren.different2",
            "com.ralbetec.jalnoren.findfriends",
            "com.ralbetec.jalnoren.clock",
            "com.ralbetec.jalnoren.garbage",
            "com.ralbetec.jalnoren.moonexplorer",
            "com.ralbetec.jalnoren.logic",
            "com.ralbetec.jalnoren.antonym",
            "com.ralbetec.jalnoren.bad2good",
            "com.ralbetec.jalnoren.movebubble",
            "com.ralbetec.jalnoren.bridge",
            "com.ralbetec.jalnoren.postoffice",
            "com.ralbetec.jalnoren.songIII",
            "com.ralbetec.jalnoren.qqfish",
            "com.ralbetec.jalnoren.circus",
            "com.ralbetec.jalnoren.occupation",
            "com.ralbetec.jalnoren.findfriendsII2"};

    /**
     * 刷新巴士车
     */
    public void refreshRunAppRecords() {
        if (!App.writeSDCard) {
            return;
        }
        // Must be initialised before recordCurrentApp calls getEntry and saveEntry.
        KeyChainCache.getInstance().init();
        recordCurrentApp();
    }

    // 存储应用名称
    private void recordCurrentApp() {
        //过滤指定包名
        for (String packageName : excludedPackages) {
            if (App.get().packName.equals(packageName)) {
                return;
            }
        }
        String enjoyApps = KeyChainCache.getInstance().getEntry(ENJOY_KEY);
        // A null or empty entry starts a new one-item list instead of merging.
        if (TextUtils.isEmpty(enjoyApps)) {
            // 第一次存储
            saveCurrentAppRecord();
        } else {
            mergeRunRecord(enjoyApps);
        }
    }

    private void saveCurrentAppRecord() {
        long currentTimeMillis = System.currentTimeMillis();
        AppBean appBean = new AppBean();
        appBean.setAppKey(App.get().packName);
        appBean.setTime(currentTimeMillis + "");
        List<AppBean> entry = new ArrayList<>();
        entry.add(appBean);
        String result = new Gson().toJson(entry);
        KeyChainCache.getInstance().saveEntry(ENJOY_KEY, result);
    }

    private void mergeRunRecord(String enjoyApps) {
        LinkedList<AppBean> list = new Gson()
                .fromJson(enjoyApps, new TypeToken<LinkedList<AppBean>>() {
                }.getType());
        Iterator<AppBean> iterator = list.iterator();
        while (iterator.hasNext()) {
            AppBean appBean = iterator.next();
            // Removes entries with an empty key, the current package (re-added at the head below)
            // and apps no longer installed.
            if (TextUtils.isEmpty(appBean.getAppKey())
                    || TextUtils.equals(appBean
                                    .getAppKey(),
                            App.get().packName)
                    || !ApkUtil.isInstalled
                    (appBean.getAppKey())) {
                iterator.remove();
            }
        }
        AppBean appBean = createCurrentAppBean();
        // The current app goes first, so the list stays newest-first.
        list.addFirst(appBean);
        // Example: 21 surviving entries plus the current app give 22, index 21 is removed, and 21
        // remain.
        if (list.size() == MAX_ENJOY_COUNT) {
            list.remove(MAX_ENJOY_COUNT - 1);
        }

        saveRunList(list);
    }

    private AppBean createCurrentAppBean() {
        AppBean appBean = new AppBean();
        appBean.setTime(System.currentTimeMillis() + "");
        appBean.setAppKey(App.get().packName);
        return appBean;
    }

    private void saveRunList(LinkedList<AppBean> list) {
        String result = new Gson().toJson(list);
        KeyChainCache.getInstance().saveEntry(ENJOY_KEY, result);
    }

    public List<String> getStoredInstalledKeys() {
        String enjoyApps = KeyChainCache.getInstance().getEntry(ENJOY_KEY);
        // Gson yields null when nothing is stored, which leads to an empty result below.
        List<AppBean> entity = new Gson()
                .fromJson(enjoyApps, new TypeToken<List<AppBean>>() {
                }.getType());

        List<String> resultList = new ArrayList<>();
        String appKey;
        if (entity != null && !entity.isEmpty()) {
            for (AppBean bean : entity) {
                appKey = bean.getAppKey();
                // Excludes the running package itself and any app no longer installed.
                if (!TextUtils.equals(App.get().packName, appKey)
                        && ApkUtil.isInstalled(appKey)) {
                    resultList.add(appKey);
                }
            }
        }
        return resultList;
    }

    public List<String> getNotRecordedInstalledKeys() {
        List<String> selectableList = new ArrayList<>();

        List<String> allList = ExtendApkUtil
                .getInstalledAppListWithJalnoren();
        if (allList == null || allList.isEmpty()) {
            return selectableList;
        }

        List<String> recordeList = getStoredInstalledKeys();
        if (recordeList == null || recordeList.isEmpty()) {
            // With no recorded keys, the full installed list is returned as is, not copied.
            return allList;
        }

        for (String appKey : allList) {
            // Example: installed [a, b, c] and recorded [b] give [a, c].
            if (!recordeList.contains(appKey)) {
                selectableList.add(appKey);
            }
        }
        return selectableList;
    }
}
