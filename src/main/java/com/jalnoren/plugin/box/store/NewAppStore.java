/*
 * Keeps the NEW_APP value in a key chain file named new_list under the public path, behind a
 * lazily created singleton. load() reads the file, or creates it empty if it is absent, into the
 * static cacheMap. The getter and setter then pass that map to KeyChainUtil.
 */
package com.jalnoren.plugin.box.store;

import com.jalnoren.app.C;
import com.jalnoren.utils.BBFileUtil;
import com.jalnoren.utils.KeyChainUtil;
import com.jalnoren.utils.LogUtil;
import com.jalnoren.utils.SDCardUtil;

import java.util.HashMap;

public class NewAppStore {

    /**
     * Static and shared by every caller; it stays null until a load() succeeds.
     */
    private static HashMap<String, String> cacheMap;
    private static volatile NewAppStore instance;

    private String filePath = C.Path.PUBLIC_PATH + "new_list";

    private NewAppStore() {
    }

    /**
     * Double-checked lazy init; the instance field is volatile.
     */
    public static NewAppStore getInstance() {
        if (instance == null) {
            synchronized (NewAppStore.class) {
                if (instance == null) {
                    instance = new NewAppStore();
                }
            }
        }
        return instance;
    }

    public void load() {
        loadFromFile();
    }

    private void loadFromFile() {
        try {
            cacheMap = readOrCreateMap("new_list", filePath);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e("new_list文件异常");
            // Deleting an unreadable file lets the next load() create it again empty; cacheMap
            // keeps its earlier value.
            deleteFile(filePath);
        }
    }

    // Creates an empty key chain file if it does not exist yet, otherwise reads it
    private HashMap<String, String> readOrCreateMap(String readPath, String writePath) throws Exception {
        HashMap<String, String> hashMap;
        // Existence is checked by file name under PUBLIC_PATH while reading and writing use the
        // full path, so both arguments must name the same file.
        if (!SDCardUtil.checkFileExist(C.Path.PUBLIC_PATH, readPath)) {
            hashMap = new HashMap<>();
            KeyChainUtil.get().writeKeyChainFile(writePath, hashMap);
        } else {
            hashMap = KeyChainUtil.get().readKeyChainFile(writePath);
        }
        return hashMap;
    }

    private void deleteFile(String filePath) {
        BBFileUtil.deleteFile(filePath);
    }

    public String getNewAppKey() {
        return KeyChainUtil.get().getKeyChain("NEW_APP", cacheMap);
    }

    public void setNewAppKey(String url) {
        KeyChainUtil.get().setKeyChain("NEW_APP", url, filePath, cacheMap);
    }
}
