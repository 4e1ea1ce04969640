/*
 * Keeps three kinds of config, each stored as JSON through getCache/setCache. There is a map of
 * per-app records keyed by app key, one group record, and one default record. Local edits in
 * setSuperAppDataToCache and setSuperAppGroupData raise a version counter and set an update flag.
 * The save methods then push only flagged records and clear the flag on success. The load methods
 * send the cached versions to the server and write what comes back into the cache. superApps is
 * filled from the cache by initCacheSuperAppData, which the methods that write into the map call
 * first.
 */
package com.jalnoren.plugin.superapp.manger;

import android.text.TextUtils;

import com.jalnoren.analytics.AiolosAnalytics;
import com.jalnoren.app.App;
import com.jalnoren.bean.BaseRespBean;
import com.jalnoren.plugin.superapp.analysis.SuperAppAnalysis;
import com.jalnoren.plugin.superapp.api.BaseManager;
import com.jalnoren.plugin.superapp.bean.DefaultSuperAppBean;
import com.jalnoren.plugin.superapp.bean.SuperAppBean;
import com.jalnoren.plugin.superapp.bean.SuperAppBodyBean;
import com.jalnoren.plugin.superapp.bean.SuperAppGroupBean;
import com.jalnoren.plugin.superapp.bean.SuperAppRequestBean;
import com.jalnoren.utils.KeyChainUtil;
import com.jalnoren.utils.LogUtil;
import com.jalnoren.utils.SpUtil;
import com.jalnoren.utils.UrlUtil;
import com.jalnoren.utils.downloadutils.BBCallback;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Callers reach the single instance through get(), so superApps and gson are shared by every
 * caller and every network callback below.
 */
public class SuperAppManager {
    /**
     * Null until initCacheSuperAppData runs, then never reset to null. It is written as a whole
     * under the SUPER_APP_DATAS key by saveSuperAppDataToCache.
     */
    private Map<String, SuperAppBean> superApps;
    private Gson gson = new Gson();


    /**
     * The nested holder class is initialized only when get() first touches Holder, so the instance
     * is created lazily once without explicit locking.
     */
    private static class Holder {
        private static final SuperAppManager INSTANCE = new SuperAppManager();
    }

    public static SuperAppManager get() {
        return Holder.INSTANCE;
    }

    /**
     * 加载超级app数据
     */
    public void loadSuperAppData() {
        // Makes sure superApps is non-null, since the success callback below puts into it without
        // a check.
        initCacheSuperAppData();
        String url = UrlUtil.getSuperAppLogUrl();
        // Each cached app contributes its key and version. With nothing cached the list is empty
        // and the request is still sent.
        List<SuperAppRequestBean> list = new ArrayList<>();
        if (superApps != null && !superApps.isEmpty()) {
            Collection<SuperAppBean> values = superApps.values();
            for (SuperAppBean value : values) {
                SuperAppRequestBean superAppRequestBean = new SuperAppRequestBean();
                superAppRequestBean.setApp_key(value.getApp_key());
                superAppRequestBean.setVersion(value.getVersion());
                list.add(superAppRequestBean);
            }
        }
        SuperAppBodyBean<SuperAppRequestBean> bodyBean = new SuperAppBodyBean<>();
        bodyBean.setApps(list);
        bodyBean.setSign_ident(AiolosAnalytics.get().getAndroidId(App.get()));

        String json = gson.toJson(bodyBean);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        LogUtil.e("请求_" + json);
        BaseManager.get().getSuperAppData(url, body).enqueue(new BBCallback<BaseRespBean<List<SuperAppBean>>>() {

            @Override
            public void onSuccess(Call<BaseRespBean<List<SuperAppBean>>> call, Response<BaseRespBean<List<SuperAppBean>>> response) {
                BaseRespBean<List<SuperAppBean>> body = response.body();
                LogUtil.e("结果_" + new Gson().toJson(body));
                // A null body, a non-success flag or an empty data list leaves the map and cache
                // untouched and sends no success event.
                if (body != null && body.isSuccess() && body.getData() != null && !body.getData().isEmpty()) {
                    SuperAppAnalysis.sendGetDataSuccessfully();
                    List<SuperAppBean> data = body.getData();
                    for (SuperAppBean item : data) {
                        // Returned entries replace local ones with the same key, including the
                        // version and update flag the server sent. Local entries the server did
                        // not return are kept.
                        superApps.put(item.getApp_key(), item);
                    }
                    // Writes the merged map back so the next initCacheSuperAppData in a new
                    // process sees it.
                    saveSuperAppDataToCache();
                }
            }

            @Override
            public void onFail(String msg) {
                SuperAppAnalysis.sendGetDataFailed();
                LogUtil.e("请求失败_" + msg);
            }
        });
    }

    /**
     * 加载默认的超级app数据
     */
    public void loadDefaultSuperAppData() {
        String url = UrlUtil.getDefaultSuperAppDataUrl();
        // Stays empty when nothing is cached or the cached JSON parses to null, so the server
        // receives an empty version string.
        String versionStr = "";
        String defaultAppInfoCacheStr = getCache("DEFAULT_SUPER_APP_DATA", "");
        if (!TextUtils.isEmpty(defaultAppInfoCacheStr)) {
            DefaultSuperAppBean defaultSuperAppBean = gson.fromJson(defaultAppInfoCacheStr, DefaultSuperAppBean.class);
            if (defaultSuperAppBean != null) {
                versionStr = defaultSuperAppBean.getVersion();
            }
        }
        // If building the JSON throws, paramJson remains empty and a request with an empty body
        // goes out.
        String paramJson = "";
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("version", versionStr);
            paramJson = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), paramJson);
        LogUtil.e("获取默认数据_" + versionStr);
        BaseManager.get().getDefaultSuperAppData(url, body).enqueue(new BBCallback<BaseRespBean<List<DefaultSuperAppBean>>>() {

            @Override
            public void onSuccess(Call<BaseRespBean<List<DefaultSuperAppBean>>> call, Response<BaseRespBean<List<DefaultSuperAppBean>>> response) {
                LogUtil.e("获取默认结果_" + new Gson().toJson(response.body()));
                BaseRespBean<List<DefaultSuperAppBean>> body = response.body();
                if (body != null && body.isSuccess() && body.getData() != null && !body.getData().isEmpty()) {
                    List<DefaultSuperAppBean> data = body.getData();
                    // Only the first returned record is cached; any further elements are dropped.
                    String json = gson.toJson(data.get(0));
                    setCache("DEFAULT_SUPER_APP_DATA", json);
                }
            }

            @Override
            public void onFail(String msg) {
                LogUtil.e("获取默认失败_" + msg);
            }
        });
    }

    /**
     * 加载超级app分组数据
     */
    public void loadSuperAppGroupData() {
        String url = UrlUtil.getSubpackageLogUrl();
        String groupDataJson = getCache("SUPER_APP_GROUP_DATA", "");
        String numStr = "";
        if (!TextUtils.isEmpty(groupDataJson)) {
            SuperAppGroupBean superAppGroupBean = gson.fromJson(groupDataJson, SuperAppGroupBean.class);
            // Concatenating onto an empty string sends the version as text, e.g. a cached version
            // 3 is sent as "3".
            numStr = numStr + superAppGroupBean.getVersion();
        }
        String paramStr = "";
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("version", numStr);
            jsonObject.put("sign_ident", AiolosAnalytics.get().getAndroidId(App.get()));
            paramStr = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), paramStr);
        LogUtil.e("获取公共数据_" + paramStr);
        BaseManager.get().getSuperAppGroupData(url, body).enqueue(new BBCallback<BaseRespBean<List<SuperAppGroupBean>>>() {

            @Override
            public void onSuccess(Call<BaseRespBean<List<SuperAppGroupBean>>> call, Response<BaseRespBean<List<SuperAppGroupBean>>> response) {
                BaseRespBean<List<SuperAppGroupBean>> body = response.body();
                LogUtil.e("结果_" + new Gson().toJson(body));
                if (body != null && body.isSuccess() && body.getData() != null && !body.getData().isEmpty()) {
                    List<SuperAppGroupBean> data = body.getData();
                    try {
                        // As in loadDefaultSuperAppData, only the first group record is kept,
                        // overwriting the cached one and its update flag.
                        SuperAppGroupBean superAppGroupBean = data.get(0);
                        setCache("SUPER_APP_GROUP_DATA", gson.toJson(superAppGroupBean));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFail(String msg) {
                LogUtil.e("请求失败_" + msg);
            }
        });
    }

    /**
     * 提交超级app分组数据
     */
    public void saveSuperAppGroupData() {
        String url = UrlUtil.getPushSubpackageLogUrl();
        String json = "";
        // Remains 0 when nothing is cached, but in that case json also stays empty and the method
        // returns before sending.
        long version = 0;
        String groupDataJson = getCache("SUPER_APP_GROUP_DATA", "");
        if (!TextUtils.isEmpty(groupDataJson)) {
            SuperAppGroupBean superAppGroupBean = gson.fromJson(groupDataJson, SuperAppGroupBean.class);
            // Nothing is pushed unless a cached record exists and was flagged by
            // setSuperAppGroupData.
            if (superAppGroupBean == null) {
                return;
            } else if (!superAppGroupBean.isUpdate()) {
                return;
            }
            version = superAppGroupBean.getVersion();
            try {
                // The body has the shape {"data":{"version":v,"param":p},"sign_ident":id}.
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("version", superAppGroupBean.getVersion());
                jsonObject.put("param", superAppGroupBean.getParam());
                JSONObject serverObject = new JSONObject();
                serverObject.put("data", jsonObject);
                serverObject.put("sign_ident", AiolosAnalytics.get().getAndroidId(App.get()));
                json = serverObject.toString();
            } catch (JSONException e) {
                e.printStackTrace();
                return;
            }
        }
        if (TextUtils.isEmpty(json)) {
            return;
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        LogUtil.e("提交公共数据_" + json);
        // Copies the version into a final local so the callback can compare it with the version
        // cached when the response arrives.
        final long sentVersion = version;
        BaseManager.get().pushSuperAppGroupData(url, body).enqueue(new BBCallback<BaseRespBean>() {

            @Override
            public void onSuccess(Call<BaseRespBean> call, Response<BaseRespBean> response) {
                LogUtil.e("提交公共数据结果_" + new Gson().toJson(response.body()));
                if (response.body() != null && response.body().isSuccess()) {
                    try {
                        String groupDataJson = getCache("SUPER_APP_GROUP_DATA", "");
                        if (!TextUtils.isEmpty(groupDataJson)) {
                            SuperAppGroupBean superAppGroupBean = gson.fromJson(groupDataJson, SuperAppGroupBean.class);
                            // The cache is read again rather than reusing the object sent. That
                            // way a param written by setSuperAppGroupData while the request was in
                            // flight keeps its newer content and version, and its update flag.
                            superAppGroupBean.setUpdate(superAppGroupBean.getVersion() != sentVersion);
                            setCache("SUPER_APP_GROUP_DATA", gson.toJson(superAppGroupBean));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFail(String msg) {
                LogUtil.e("提交失败_" + msg);
            }
        });
    }

    /**
     * 获取默认超级app配置数据（本地缓存）
     *
     * @return 默认数据
     */
    public String getDefaultSuperAppData() {
        return getCache("DEFAULT_SUPER_APP_DATA", "");
    }

    /**
     * 提交超级app数据
     */
    public void saveSuperAppData() {
        // Loads superApps from the cache if needed, so values() below does not run on a null map.
        initCacheSuperAppData();
        String url = UrlUtil.getSuperAppPushLogUrl();
        List<SuperAppBean> list = new ArrayList<>();
        Collection<SuperAppBean> values = superApps.values();
        // Records app key to version at send time. The callback uses this to tell sent entries
        // from ones edited later.
        final Map<String, Long> sentVersions = new HashMap<>();
        for (SuperAppBean value : values) {
            if (value.isUpdate()) {
                list.add(value);
                sentVersions.put(value.getApp_key(), value.getVersion());
            }
        }
        // With no flagged entries, no request is made and no submit event is sent.
        if (list.isEmpty()) {
            return;
        }
        SuperAppAnalysis.sendSubmitDataServer();
        SuperAppBodyBean<SuperAppBean> bodyBean = new SuperAppBodyBean<>();
        bodyBean.setApps(list);
        bodyBean.setSign_ident(AiolosAnalytics.get().getAndroidId(App.get()));

        String json = gson.toJson(bodyBean);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        LogUtil.e("提交数据_" + json);
        BaseManager.get().saveSuperAppData(url, body).enqueue(new BBCallback<BaseRespBean>() {

            @Override
            public void onSuccess(Call<BaseRespBean> call, Response<BaseRespBean> response) {
                LogUtil.e("提交结果_" + new Gson().toJson(response.body()));
                // On success the entries sent are marked clean. An entry changed by
                // setSuperAppDataToCache while the request was in flight has a newer version and
                // stays flagged, to be pushed next time.
                if (response.body() != null && response.body().isSuccess() && superApps != null) {
                    for (SuperAppBean value : superApps.values()) {
                        // Entries that were not sent have no value in sentVersions, so equals gets
                        // null and their flag is left alone. If an entry was sent as version 2 and
                        // is now 3, the comparison fails and it stays flagged.
                        if (Long.valueOf(value.getVersion()).equals(sentVersions.get(value.getApp_key()))) {
                            value.setUpdate(false);
                        }
                    }
                    saveSuperAppDataToCache();
                }
            }

            @Override
            public void onFail(String msg) {
                LogUtil.e("提交失败_" + msg);
            }
        });
    }

    /**
     * 初始化超级app数据缓存
     */
    public void initCacheSuperAppData() {
        // The cache is parsed only on the first call. Later calls see a non-null map and keep the
        // in-memory state, including unsaved changes.
        if (superApps == null) {
            String superAppDatas = getCache("SUPER_APP_DATAS", "");
            if (!TextUtils.isEmpty(superAppDatas)) {
                try {
                    Type type = new TypeToken<Map<String, SuperAppBean>>() {
                    }.getType();
                    // A parse failure is caught and leaves superApps null, so the check below
                    // falls back to an empty map.
                    superApps = gson.fromJson(superAppDatas, type);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // An empty or unreadable cache yields an empty map. The next saveSuperAppDataToCache then
        // replaces the stored string with that map's JSON.
        if (superApps == null) {
            superApps = new HashMap<>();
        }
    }

    /**
     * 设置超级app配置数据到缓存
     */
    public void setSuperAppDataToCache(String app_key, String super_app_data) {
        // Calls with an empty key or empty data change nothing and write nothing.
        if (!TextUtils.isEmpty(app_key) && !TextUtils.isEmpty(super_app_data)) {
            initCacheSuperAppData();
            SuperAppBean superAppBean = superApps.get(app_key);
            if (superAppBean == null) {
                superAppBean = new SuperAppBean();
            }
            superAppBean.setApp_key(app_key);
            superAppBean.setSuper_app_data(super_app_data);
            // Each call raises the version by one, e.g. a stored version 2 becomes 3. This is the
            // value saveSuperAppData later compares to decide whether to clear the flag.
            superAppBean.setVersion(superAppBean.getVersion() + 1);
            // Marks the entry so the next saveSuperAppData includes it in the push.
            superAppBean.setUpdate(true);
            superApps.put(app_key, superAppBean);
            saveSuperAppDataToCache();
        }
    }

    /**
     * 保存超级app配置数据到缓存
     */
    public void saveSuperAppDataToCache() {
        // Before initCacheSuperAppData has run there is no map, and nothing is written, so the
        // stored string is not overwritten.
        if (superApps == null) {
            return;
        }
        // The whole map is serialized on each call, not only the changed entry.
        setCache("SUPER_APP_DATAS", new Gson().toJson(superApps));
    }

    /**
     * 设置超级app分组数据到缓存
     */
    public void setSuperAppGroupData(String param) {
        // Cached data that fails to parse is treated as absent, and a new record is started.
        String groupDataJson = getCache("SUPER_APP_GROUP_DATA", "");
        SuperAppGroupBean superAppGroupBean = null;
        if (!TextUtils.isEmpty(groupDataJson)) {
            try {
                superAppGroupBean = gson.fromJson(groupDataJson, SuperAppGroupBean.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (superAppGroupBean == null) {
            superAppGroupBean = new SuperAppGroupBean();
        }
        superAppGroupBean.setParam(param);
        // The version goes up by one per call, e.g. 4 to 5. saveSuperAppGroupData's callback
        // relies on this to keep the flag set for edits made during a push.
        superAppGroupBean.setVersion(superAppGroupBean.getVersion() + 1);
        superAppGroupBean.setUpdate(true);
        setCache("SUPER_APP_GROUP_DATA", gson.toJson(superAppGroupBean));
    }

    /**
     * 获取超级app分组数据
     */
    public String getSuperAppGroupData() {
        // Returns an empty string when nothing is cached or the cached JSON cannot be parsed.
        String param = "";
        String groupDataJson = getCache("SUPER_APP_GROUP_DATA", "");
        if (!TextUtils.isEmpty(groupDataJson)) {
            try {
                SuperAppGroupBean superAppGroupBean = gson.fromJson(groupDataJson, SuperAppGroupBean.class);
                param = superAppGroupBean.getParam();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return param;
    }

    /**
     * 获取超级app配置数据（不区分版本，只获取当前数据）
     */
    public String getSuperAppDatas() {
        // The result maps each app key to its raw super_app_data string. It is empty when the map
        // was never loaded or has no entries.
        String json = "";
        if (superApps != null) {
            try {
                Map<String, String> map = new HashMap<>();
                for (SuperAppBean value : superApps.values()) {
                    map.put(value.getApp_key(), value.getSuper_app_data());
                }
                if (map.size() != 0) {
                    json = gson.toJson(map);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return json;
    }

    public String getCache(String key, String defValue) {
        // The key chain value wins when it is non-empty. An empty value there falls through to the
        // SpUtil store with the same default.
        String cache = KeyChainUtil.get().getKeyChain(key, defValue);
        if (!TextUtils.isEmpty(cache)) {
            return cache;
        } else {
            return SpUtil.getString(key, defValue);
        }
    }

    public void setCache(String key, String value) {
        // Writes the same value to both stores, so getCache finds it whichever store it reads.
        SpUtil.putString(key, value);
        KeyChainUtil.get().setKeyChain(key, value);
    }
}
