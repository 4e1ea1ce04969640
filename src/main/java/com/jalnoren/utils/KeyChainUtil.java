package com.jalnoren.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalnoren.app.C;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

/**
 * KeyChain：存在公共目录下的键值文件（JSON 对象），应用重装或重启后值仍在。
 * 主文件是 C.Path.PUBLIC_PATH + "keychain"；其他模块也可用 read/writeKeyChainFile 管理自己的键值文件。
 */
public class KeyChainUtil {

    public static final String KEYCHAIN_FILE = "keychain";

    private static volatile KeyChainUtil instance;

    private HashMap<String, String> keyChainMap;

    private KeyChainUtil() {
    }

    public static KeyChainUtil get() {
        if (instance == null) {
            synchronized (KeyChainUtil.class) {
                if (instance == null) {
                    instance = new KeyChainUtil();
                }
            }
        }
        return instance;
    }

    private String getKeyChainPath() {
        return C.Path.PUBLIC_PATH + KEYCHAIN_FILE;
    }

    /**
     * 从主文件重新读入（其他应用可能改过它），没有文件就建一个空的
     */
    public synchronized void init() {
        String path = getKeyChainPath();
        try {
            if (new File(path).exists()) {
                keyChainMap = readKeyChainFile(path);
            } else {
                keyChainMap = new HashMap<>();
                writeKeyChainFile(path, keyChainMap);
            }
        } catch (Exception e) {
            LogUtil.e("KeyChain", e.toString());
            if (keyChainMap == null) {
                keyChainMap = new HashMap<>();
            }
        }
    }

    private HashMap<String, String> map() {
        if (keyChainMap == null) {
            init();
        }
        return keyChainMap;
    }

    public synchronized String getKeyChain(String key) {
        return getKeyChain(key, "");
    }

    public synchronized String getKeyChain(String key, String defValue) {
        String value = TextUtils.isEmpty(key) ? null : map().get(key);
        return value == null ? defValue : value;
    }

    /**
     * 从给定的（已读入的）键值表取值，没有为 ""
     */
    public String getKeyChain(String key, HashMap<String, String> map) {
        if (TextUtils.isEmpty(key) || map == null) {
            return "";
        }
        String value = map.get(key);
        return value == null ? "" : value;
    }

    /**
     * 存值并立即写回主文件
     */
    public synchronized void setKeyChain(String key, String value) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        map().put(key, value);
        try {
            writeKeyChainFile(getKeyChainPath(), keyChainMap);
        } catch (Exception e) {
            LogUtil.e("KeyChain", e.toString());
        }
    }

    /**
     * 在给定的键值表里存值并把它写到 path
     */
    public void setKeyChain(String key, String value, String path, HashMap<String, String> map) {
        if (TextUtils.isEmpty(key) || map == null) {
            return;
        }
        map.put(key, value);
        try {
            writeKeyChainFile(path, map);
        } catch (Exception e) {
            LogUtil.e("KeyChain", e.toString());
        }
    }

    public HashMap<String, String> readKeyChainFile(String path) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream in = new FileInputStream(path)) {
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, n);
            }
        }
        HashMap<String, String> map = new Gson().fromJson(new String(bytes.toByteArray(), StandardCharsets.UTF_8),
                new TypeToken<HashMap<String, String>>() {
                }.getType());
        return map == null ? new HashMap<String, String>() : map;
    }

    public void writeKeyChainFile(String path, HashMap<String, String> map) throws Exception {
        File file = new File(path);
        File dir = file.getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            throw new java.io.IOException("cannot create " + dir);
        }
        File tmp = new File(path + ".tmp");
        try (OutputStream out = new FileOutputStream(tmp)) {
            out.write(new Gson().toJson(map == null ? new HashMap<String, String>() : map).getBytes(StandardCharsets.UTF_8));
        }
        if (!tmp.renameTo(file)) {
            throw new java.io.IOException("cannot write " + path);
        }
    }
}
