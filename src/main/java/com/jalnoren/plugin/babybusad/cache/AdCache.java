package com.jalnoren.plugin.babybusad.cache;

import android.text.TextUtils;

import com.jalnoren.app.C;
import com.jalnoren.plugin.babybusad.bean.ShowNumBean;
import com.jalnoren.utils.KeyChainUtil;
import com.jalnoren.utils.LogUtil;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;

/**
 * 可写 SD 卡时自有广告的存储：四个 key-chain 文件（C.Path.PUBLIC_PATH 下），各是一张 key → value 表，
 * 读进内存后按 key 取，写时整表写回。
 * <br>adinfo：直客广告的更新时间；selfadinfo：自媒体广告的列表、更新时间；blist：展示次数与黑名单；shownum：本地 apk 的展示次数
 */
public class AdCache {

    private static final String AD_INFO_FILE = "adinfo";
    private static final String SELF_AD_INFO_FILE = "selfadinfo";
    private static final String BLIST_FILE = "blist";
    private static final String SHOW_NUM_FILE = "shownum";

    private HashMap<String, String> adInfos;
    private HashMap<String, String> selfAdInfos;
    private HashMap<String, String> blist;
    private HashMap<String, String> showNums;

    private static final class Holder {
        private static final AdCache INSTANCE = new AdCache();
    }

    private AdCache() {
    }

    public static AdCache getInstance() {
        return Holder.INSTANCE;
    }

    private static String path(String file) {
        return C.Path.PUBLIC_PATH + file;
    }

    /** 读出文件里的表；没有文件或读不出时为空表 */
    private static HashMap<String, String> read(String file) {
        try {
            HashMap<String, String> map = KeyChainUtil.get().readKeyChainFile(path(file));
            return map == null ? new HashMap<String, String>() : map;
        } catch (Exception e) {
            LogUtil.e(file + "文件异常");
            return new HashMap<>();
        }
    }

    private static void write(String file, HashMap<String, String> map) {
        try {
            KeyChainUtil.get().writeKeyChainFile(path(file), map);
        } catch (Exception e) {
            LogUtil.e(e);
        }
    }

    public synchronized void loadSelfAdInfos() {
        selfAdInfos = read(SELF_AD_INFO_FILE);
    }

    public synchronized void loadAdInfos() {
        adInfos = read(AD_INFO_FILE);
    }

    public synchronized void loadBlist() {
        blist = read(BLIST_FILE);
    }

    private HashMap<String, String> adInfos() {
        if (adInfos == null) {
            loadAdInfos();
        }
        return adInfos;
    }

    private HashMap<String, String> selfAdInfos() {
        if (selfAdInfos == null) {
            loadSelfAdInfos();
        }
        return selfAdInfos;
    }

    private HashMap<String, String> blist() {
        if (blist == null) {
            loadBlist();
        }
        return blist;
    }

    private HashMap<String, String> showNums() {
        if (showNums == null) {
            showNums = read(SHOW_NUM_FILE);
        }
        return showNums;
    }

    private static String valueOf(HashMap<String, String> map, String key) {
        String value = TextUtils.isEmpty(key) ? null : map.get(key);
        return value == null ? "" : value;
    }

    public synchronized String getAdInfo(String key) {
        return valueOf(adInfos(), key);
    }

    public synchronized void putAdInfo(String key, String value) {
        adInfos().put(key, value);
        write(AD_INFO_FILE, adInfos);
    }

    public synchronized String getSelfAdInfo(String key) {
        return valueOf(selfAdInfos(), key);
    }

    public synchronized void putSelfAdInfo(String key, String value) {
        selfAdInfos().put(key, value);
        write(SELF_AD_INFO_FILE, selfAdInfos);
    }

    public synchronized void removeSelfAdInfo(String key) {
        if (selfAdInfos().remove(key) != null) {
            write(SELF_AD_INFO_FILE, selfAdInfos);
        }
    }

    /**
     * 删除一条记录：展示次数、黑名单与自媒体数据都按这个 key 删掉
     */
    public synchronized void deleteSelfAdFile(String key) {
        if (blist().remove(key) != null) {
            write(BLIST_FILE, blist);
        }
        removeSelfAdInfo(key);
    }

    public synchronized String getBlist(String key) {
        return valueOf(blist(), key);
    }

    public synchronized void putBlist(String key, String value) {
        blist().put(key, value);
        write(BLIST_FILE, blist);
    }

    /** 本地 apk 展示次数表（ShowNumBean 列表的 json） */
    public synchronized String getShowNum(String key) {
        return valueOf(showNums(), key);
    }

    public synchronized void saveShowNum(String key, List<ShowNumBean> list) {
        showNums().put(key, new Gson().toJson(list));
        write(SHOW_NUM_FILE, showNums);
    }
}
