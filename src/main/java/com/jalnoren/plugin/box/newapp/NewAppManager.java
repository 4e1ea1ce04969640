/*
 * Decides whether there are enough promotional app entries by combining cached new-app entries
 * with locally configured ad media. hasEnoughAds first enqueues a request, and a successful
 * response is stored as JSON in NewAppStore. When online, it then reads that cache back, dropping
 * this app's own package and entries with incomplete icons. It sorts the local ad data into
 * uninstall, enjoy and unopened lists with matching counts, and it returns true once the total
 * reaches two. Offline, welcome-screen default data can still make it true and set adSource to 0.
 * The singleton's lists and counts are shared state filled by these calls.
 */
package com.jalnoren.plugin.box.newapp;

import android.text.TextUtils;

import com.jalnoren.app.App;
import com.jalnoren.bean.ADMediaBean;
import com.jalnoren.plugin.box.api.BoxApiProvider;
import com.jalnoren.plugin.box.bean.IconViewBean;
import com.jalnoren.plugin.box.bean.NewAppBean;
import com.jalnoren.plugin.box.bean.NewAppListBean;
import com.jalnoren.plugin.box.store.NewAppStore;
import com.jalnoren.plugins.pao.AdManagerPao;
import com.jalnoren.plugins.pao.BBAdSystemPao;
import com.jalnoren.utils.LogUtil;
import com.jalnoren.utils.NetUtil;
import com.jalnoren.utils.PathUtil;
import com.jalnoren.utils.UIUtil;
import com.jalnoren.utils.UrlUtil;
import com.jalnoren.utils.downloadutils.BBCallback;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Description : 数据管理类，
 * 此类用于收集并整理本地数据和热新数据，以供判断广告数据是否足够
 */
public class NewAppManager {

    /**
     * Each count tracks the size of its list as filled by parseAdMediaList; all three are zeroed
     * when local data is missing.
     */
    private int unopenedCount;
    private int uninstallCount;
    private int enjoyCount;
    public List<ADMediaBean> unopenedList;
    public List<ADMediaBean> uninstallList;
    public List<ADMediaBean> enjoyList;
    /**
     * Replaced on each loadCachedNewApps call with the parsed and filtered cache; it stays null
     * until that runs.
     */
    public List<NewAppBean> newAppList;
    //0-内置
    public int adSource = -1;

    /**
     * The class is initialised on the first getInstance call, which creates the single instance.
     */
    private static class InstanceHolder {
        private static final NewAppManager INSTANCE = new NewAppManager();
    }

    public static synchronized NewAppManager getInstance() {
        return NewAppManager.InstanceHolder.INSTANCE;
    }

    /**
     * 获取AppKey
     * oppo 渠道需要过去 oppoAppKey 单独拉起
     */
    public static String getIconAppKey(IconViewBean icon) {
        // Channel A016 with a non-empty alternate key returns that key; any other channel, or an
        // empty alternate key, falls back to getAppKey.
        if (TextUtils.equals(App.get().channel, "A016") && !TextUtils.isEmpty(icon.getOppoAppKey())) {
            return icon.getOppoAppKey();
        }
        return icon.getAppKey();
    }

    public void prepareLists() {
        // Without SD card write permission, nothing is allocated or loaded, and the lists may stay
        // null until parseAdMediaList creates them.
        if (!App.writeSDCard) {
            return;
        }
        uninstallList = new ArrayList<>();
        enjoyList = new ArrayList<>();
        unopenedList = new ArrayList<>();
        NewAppStore.getInstance().load();
    }

    private void requestNewApps() {
        // Offline, no request is sent and the earlier cached data stays as it was.
        if (!NetUtil.isNetActive()) {
            return;
        }
        String lang = String.valueOf(UIUtil.getLanguageInt());
        String url = UrlUtil.getURL4JalnorenManager() + "api.php/v4/get_new_app";
        BoxApiProvider.getApi().postNewAppList(url, "2", lang, App.get().channel)
                .enqueue(new BBCallback<NewAppListBean>() {
                    @Override
                    public void onSuccess(Call<NewAppListBean> call, Response<NewAppListBean> response) throws Exception {
                        NewAppListBean newAppBean = response.body();
                        // Only status "1" replaces the stored data; any other status leaves the
                        // previous cache untouched.
                        if ("1".equals(newAppBean.getStatus())) {
                            saveNewAppData(newAppBean);
                        }
                    }

                    @Override
                    public void onFail(String error) throws Exception {
                        LogUtil.e("本地巴士车盒子", "新品列表请求失败");
                    }
                });
    }

    private void saveNewAppData(NewAppListBean newAppListBean) {
        // A non-empty list is stored as JSON, while null or empty data stores an empty JSON array,
        // so loadCachedNewApps counts 0 instead of reusing older entries.
        if (null != newAppListBean.getData() && !newAppListBean.getData().isEmpty()) {
            LogUtil.e("本地巴士车盒子", "存储热新数据");
            NewAppStore.getInstance().setNewAppKey(new Gson().toJson(newAppListBean.getData()));
        } else {
            LogUtil.e("本地巴士车盒子", "清空热新数据");
            List<NewAppBean> emptyList = new ArrayList<>();
            NewAppStore.getInstance().setNewAppKey(new Gson().toJson(emptyList));
        }
    }

    /**
     * 判断广告数据是否足够
     */
    public boolean hasEnoughAds() {
        int newAppListSize = 0;
        //获取网络热新数据
        getInstance().requestNewApps();
        //获取缓存热新数据
        if (NetUtil.isNetActive()) {
            newAppListSize = loadCachedNewApps();
        }
        LogUtil.e("本地巴士车盒子", "newAppListSize = " + newAppListSize);
        //获取本地配置的用户体验、未打开、未安装数据
        String localAdData = BBAdSystemPao.getLocalApkData("1000");
        if (TextUtils.isEmpty(localAdData)) {
            enjoyCount = 0;
            uninstallCount = 0;
            unopenedCount = 0;
        } else {
            parseAdMediaList(localAdData);
        }
        LogUtil.e("本地巴士车盒子", "mEnjoySize = " + enjoyCount);
        LogUtil.e("本地巴士车盒子", "mUnopenedSize = " + unopenedCount);
        LogUtil.e("本地巴士车盒子", "mUninstallSize = " + uninstallCount);
        // For example, enjoy 1, uninstall 0, unopened 0 and one cached new app give 2 and return
        // true, while a total of 1 falls through.
        if (enjoyCount + uninstallCount + unopenedCount + newAppListSize >= 2) {
            return true;
        }
        //最后一波获取开屏数据
        if (NetUtil.isNetActive()) {
            return false;
        } else {
            String welcomeAdData = AdManagerPao.getWelReDefaultData();
            if (!TextUtils.isEmpty(welcomeAdData)) {
                adSource = 0;
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * 解析本地媒体数据
     */
    private void parseAdMediaList(String adData) {
        List<ADMediaBean> lsitBean = new Gson().fromJson(adData,
                new TypeToken<List<ADMediaBean>>() {
                }.getType());
        // Lists are cleared, or created if prepareLists never ran, so repeated calls do not pile
        // up entries, and counts restart with them.
        if (lsitBean != null && !lsitBean.isEmpty()) {
            if (uninstallList != null) {
                uninstallList.clear();
            } else {
                uninstallList = new ArrayList<>();
            }
            if (enjoyList != null) {
                enjoyList.clear();
            } else {
                enjoyList = new ArrayList<>();
            }
            if (unopenedList != null) {
                unopenedList.clear();
            } else {
                unopenedList = new ArrayList<>();
            }
            // 计数与列表一起重置
            enjoyCount = 0;
            uninstallCount = 0;
            unopenedCount = 0;
            // An adType other than uninstall, enjoy or unopened, including null, matches no branch
            // and is neither stored nor counted.
            for (ADMediaBean boxBean : lsitBean) {

                if (TextUtils.equals("uninstall", boxBean.getAdType())) {
                    uninstallList.add(boxBean);
                    uninstallCount++;
                } else if (TextUtils.equals("enjoy", boxBean.getAdType())) {
                    enjoyList.add(boxBean);
                    enjoyCount++;
                } else if (TextUtils.equals("unopened", boxBean.getAdType())) {
                    unopenedList.add(boxBean);
                    unopenedCount++;
                }
            }
        } else {
            // A null or empty parse result zeroes all three counts.
            enjoyCount = 0;
            uninstallCount = 0;
            unopenedCount = 0;
        }
    }


    private int loadCachedNewApps() {
        int cachedNewApps = 0;
        String newAppKey = NewAppStore.getInstance().getNewAppKey();
        // An empty stored string yields 0 without parsing.
        if (TextUtils.isEmpty(newAppKey)) {
            cachedNewApps = 0;
        } else {
            newAppList = new Gson().fromJson(newAppKey, new TypeToken<List<NewAppBean>>() {
            }.getType());
            if (null != newAppList && !newAppList.isEmpty()) {
                //过滤自身APK，可能存在跳自己的情况
                Iterator iterator = newAppList.iterator();
                while (iterator.hasNext()) {
                    NewAppBean next = (NewAppBean) iterator.next();
                    // An entry survives only if its appKey differs from this app's package name
                    // and PathUtil reports its icon complete; otherwise the iterator removes it in
                    // place. For example, three entries, one of them this app and one with an
                    // incomplete icon, leave a count of 1.
                    if (!TextUtils.equals(next.getAppKey(), App.get().packName) && PathUtil.iconIsComplete(next.getAppKey())) {
                        continue;
                    }
                    iterator.remove();
                }
                cachedNewApps = newAppList.size();
            }
        }
        return cachedNewApps;
    }
}
