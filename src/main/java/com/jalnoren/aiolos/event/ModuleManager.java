package com.jalnoren.aiolos.event;

import android.content.Context;
import android.util.Log;

import com.jalnoren.aiolos.AiolosDebug;
import com.jalnoren.aiolos.data.BaseCache;
import com.jalnoren.aiolos.data.ModuleParentCache;
import com.jalnoren.aiolos.storage.FileUtils;
import com.jalnoren.aiolos.storage.TimeUtil;
import com.jalnoren.aiolos.storage.UsageDays;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 逻辑层 - 模块
 */
public class ModuleManager {

    /**
     * Singleton state; init must run first because modules stays null until then and every method
     * checks for that.
     */
    private Context context;
    private String appKey;
    private String channel;
    private static final ModuleManager instance = new ModuleManager();

    private HashMap<String, BaseCache> modules;

    private String currentModule;

    private String moduleCacheFileName = "module_parent.cache";
    private File moduleCacheFile;

    /**
     * Values added for ignored keys are copied into every enabled module when it is saved.
     */
    private HashMap<String, String> persistentValues = new HashMap<>();

    private ModuleManager(){}

    public static synchronized ModuleManager getInstance(){
        return instance;
    }

    public void init(Context context, String appKey, String channel){
        this.context = context;
        this.appKey = appKey;
        this.channel = channel;
        this.modules = new HashMap<>();
        try {
            initCacheFile();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initCacheFile(){
        moduleCacheFile = FileUtils.getFile(context, moduleCacheFileName);
    }

    public void release(){

    }

    /**
     * Only "parent" is restored: a fresh cache with a new start time replaces any existing entry,
     * and the marker is then cleared.
     */
    public void onFrontView(){
        if(currentModule!=null){
            if(modules != null && "parent".equals(currentModule)) {
                if (AiolosDebug.getInstance().isDebug()) {
                    Log.e("com.ralbetec.jalnoren", "【jalnoren-aiolos】ModuleLogic " + currentModule + " onFrontView");
                }
                ModuleParentCache cache = new ModuleParentCache();
                cache.setStartTime(TimeUtil.currentSeconds());
                cache.setEnabled(true);
                modules.put(currentModule, cache);

                currentModule = null;
            }
        }
    }

    /**
     * Nothing is saved while UsageDays reports an active session.
     */
    public void onBackground(){

        if(UsageDays.isInSession(context)){
             return;
        }

        //退出时 modules 数据 保存到本地缓存
        long moduleSaveTime = TimeUtil.currentSeconds();

        if(modules!=null && modules.size()>0){
            Iterator<Map.Entry<String, BaseCache>> it = modules.entrySet().iterator();
            while (it.hasNext()){
                Map.Entry<String, BaseCache> entry = it.next();
                String moduleName = entry.getKey();
                BaseCache baseCache = entry.getValue();

                if(baseCache.isEnabled()){
                    baseCache.putAll(persistentValues); // 持久数据写入
                    baseCache.setSaveTime(moduleSaveTime);
                    baseCache.setEnabled(false);
                    // The duration is the elapsed seconds, for example saved at 1000 and started at
                    // 940 gives 60.
                    baseCache.setDuration(baseCache.getSaveTime()-baseCache.getStartTime());
                    if(AiolosDebug.getInstance().isDebug()){
                        Log.e("com.ralbetec.jalnoren", "【jalnoren-aiolos】ModuleLogic " + moduleName + " onBackground");
                    }
                    baseCache.saveToFile(context, moduleCacheFile);
                    // Removing through the iterator avoids ConcurrentModificationException and
                    // keeps the module from being saved twice.
                    it.remove();// 执行过后清除，避免下次重复执行

                    // Records the module so onFrontView can recreate it on return; with several
                    // modules, the last one iterated wins.
                    currentModule = moduleName; // 保存父子关系

                }
            }
        }
    }

    /**
     * The check is on the argument, not on each entry, so closing "parent" saves and removes every
     * module, and any other name does nothing.
     */
    public void onModuleClosed(String moduleName){
        // 退出时 modules 数据 保存到本地缓存
        long moduleSaveTime = TimeUtil.currentSeconds();
        if(modules!=null && modules.size()>0){
            Iterator<Map.Entry<String, BaseCache>> it = modules.entrySet().iterator();
            while (it.hasNext()){
                Map.Entry<String, BaseCache> entry = it.next();
                String moduleNameStr = entry.getKey();
                BaseCache baseCache = entry.getValue();
                if("parent".equals(moduleName)){
                    baseCache.putAll(persistentValues); // 持久数据写入
                    baseCache.setSaveTime(moduleSaveTime);
                    baseCache.setEnabled(false);
                    baseCache.setDuration(baseCache.getSaveTime()-baseCache.getStartTime());
                    baseCache.saveToFile(context, moduleCacheFile);
                    it.remove();// 执行过后清除，避免下次重复执行
                }
            }
        }
    }

    public void addValue(String key, String value){
        if(modules!=null && modules.size()>0){
            for(Map.Entry<String, BaseCache> entry : modules.entrySet()){
                String moduleName = entry.getKey();
                BaseCache baseCache = entry.getValue();
                if(baseCache != null){
                    // A key is stored only in modules that accept it, and it is also kept for
                    // later saves only when that module marks it as ignored.
                    if(baseCache.isAccountKey(key)){
                        baseCache.put(key, value);// 分模块持久数据写入
                        if(baseCache.isIgnoredKey(key)){
                            if(persistentValues == null){
                                persistentValues = new HashMap<>();
                            }
                            persistentValues.put(key, value);// 整体持久数据写入
                        }
                    }
                }
            }
        }
    }

    /**
     * Only "parent" can be registered; registering it again replaces the running cache and resets
     * its start time.
     */
    public void registerModule(String moduleName){
        if(modules != null){
            if("parent".equals(moduleName)){
                ModuleParentCache cache = new ModuleParentCache();
                cache.setStartTime(TimeUtil.currentSeconds());
                cache.setEnabled(true);
                modules.put(moduleName, cache);
            }
        }
    }

    /**
     * Each line must be a full JSON object, otherwise JSONException is thrown. Returns null when
     * there is nothing cached.
     */
    public JSONArray readCachedModules() throws JSONException {
        ArrayList<String> caches = FileUtils.readLines(moduleCacheFile);
        if(caches != null && caches.size() > 0){
            JSONArray array = new JSONArray();
            for(int i=0; i<caches.size(); ++i){
                JSONObject obj = new JSONObject(caches.get(i));
                array.put(obj);
            }
            return array;
        }
        return null;
    }

    public void clearCachedModules(){
        FileUtils.clearFile(moduleCacheFile);
    }
}
