/*
 * Keeps two key-value files under the public path: elist, read and written on disk on each
 * getEntry and saveEntry call, and ilist, whose contents are loaded into the static iconMap that
 * getIcon and setIcon use. init, or loadIlist, must run before the icon methods, because they work
 * on iconMap and not on the file. Each load writes an empty file when the file is missing. When a
 * load throws, it logs the error and deletes that file, so a later load finds it missing and
 * starts it again from an empty map.
 */
package com.jalnoren.plugin.babybusad.cache;

import android.text.TextUtils;

import com.jalnoren.app.C;
import com.jalnoren.utils.BBFileUtil;
import com.jalnoren.utils.KeyChainUtil;
import com.jalnoren.utils.LogUtil;
import com.jalnoren.utils.SDCardUtil;

import java.util.HashMap;

public class KeyChainCache {

    private static final String ELIST_FILE = "elist";
    private static final String ILIST_FILE = "ilist";

    private static final String ICON_KEY = "ICON";
    //elist save e,t  default is public_path
    private String elistPath = C.Path.PUBLIC_PATH + ELIST_FILE;
    //ilist save icon  default is public_path
    private String ilistPath = C.Path.PUBLIC_PATH + ILIST_FILE;
    //ilist contents
    private static HashMap<String, String> iconMap;
    private static volatile KeyChainCache instance;

    private KeyChainCache() {
    }

    /**
     * Double-checked lazy creation; instance is volatile, so no thread sees a reference whose
     * constructor has not finished.
     */
    public static KeyChainCache getInstance() {
        if (instance == null) {
            synchronized (KeyChainCache.class) {
                if (instance == null) {
                    instance = new KeyChainCache();
                }
            }
        }

        return instance;
    }

    /**
     * 初始化 KeyChain 数据和生成相应的文件
     */
    public void init() {
        // Each load catches its own exceptions, so a damaged elist does not stop ilist from
        // loading.
        loadElist();
        loadIlist();
    }

    /**
     * 加载 elist 文件
     */
    public void loadElist() {
        try {
            createFileIfMissing(ELIST_FILE, elistPath);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e(ELIST_FILE + "文件异常");
            // After deletion, the next loadElist sees the file as missing and writes a fresh empty
            // map.
            deleteFile(elistPath);
        }
    }

    /**
     * 加载 ilist 文件
     */
    public void loadIlist() {
        try {
            // If reading throws, iconMap keeps its previous value, which is null if it was never
            // loaded.
            iconMap = readOrCreateMap(ILIST_FILE, ilistPath);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e(ILIST_FILE + "文件异常");
            deleteFile(ilistPath);
        }
    }

    /**
     * 读取或创建文件对应的 KeyChain HashMap
     */
    private HashMap<String, String> readOrCreateMap(String fileName, String filePath) throws Exception {
        HashMap<String, String> map;
        // Existence is checked by file name under PUBLIC_PATH, not through the filePath argument.
        if (!SDCardUtil.checkFileExist(C.Path.PUBLIC_PATH, fileName)) {
            map = new HashMap<>();
            // The empty map just written is also the map returned, so the cache and the new file
            // start out the same.
            KeyChainUtil.get().writeKeyChainFile(filePath, map);
        } else {
            map = KeyChainUtil.get().readKeyChainFile(filePath);
        }
        return map;
    }

    /**
     * 对文件进行初始化
     */
    private void createFileIfMissing(String fileName, String filePath) throws Exception {
        if (!SDCardUtil.checkFileExist(C.Path.PUBLIC_PATH, fileName)) {
            HashMap<String, String> hashMap = new HashMap<>();
            KeyChainUtil.get().writeKeyChainFile(filePath, hashMap);
        }
    }

    /**
     * 写入elist文件
     */
    public void saveEntry(String key, String value) {
        try {
            // The written map holds only this one pair; write failures are logged and not
            // rethrown.
            HashMap<String, String> map = new HashMap<>();
            map.put(key, value);
            KeyChainUtil.get().writeKeyChainFile(elistPath, map);
        } catch (Exception ex) {
            LogUtil.e(ex);
        }
    }

    /**
     * 从 elist 文件中读取 key 对应的值
     *
     * @param key key
     * @return 对应的值，不存在时返回空串
     */
    public String getEntry(String key) {
        try {
            HashMap<String, String> map = KeyChainUtil.get().readKeyChainFile(elistPath);
            // An empty key, a null map or an absent key all fall through to the empty-string
            // return, as does any read exception.
            if (!TextUtils.isEmpty(key) && null != map) {
                String value = map.get(key);
                if (value != null) {
                    return value;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "";
    }

    /**
     * 删除keyChain文件
     */
    private void deleteFile(String path) {
        BBFileUtil.deleteFile(path);
    }


    /**
     * 获取当前的ICON key
     */
    public String getIcon() {
        // Reads the in-memory iconMap, so it reflects ilist only as of the last loadIlist or
        // setIcon.
        return KeyChainUtil.get().getKeyChain(ICON_KEY, iconMap);
    }

    /**
     * set最新的ICON key
     */
    public void setIcon(String key) {
        //change cache key
        KeyChainUtil.get().setKeyChain(ICON_KEY, key, ilistPath, iconMap);
    }

}
