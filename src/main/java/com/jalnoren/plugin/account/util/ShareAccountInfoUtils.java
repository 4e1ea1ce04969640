/*
 * Keeps the account ID, sign type and sign as string entries in one file in a fixed folder on
 * shared external storage, so the values outlive the app's private data on this device. Each
 * setter reads the whole file into a map, changes one entry and rewrites the file as
 * Base64-encoded JSON. Each getter reads and decodes the file again and looks up one key, with no
 * in-memory cache. A file that cannot be decoded is deleted and read as empty. readSDCard lets
 * callers check storage access before using the rest.
 */
package com.jalnoren.plugin.account.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;

import com.jalnoren.utils.LogUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.HashMap;

/**
 * 描述:同一设备上的账户信息保持共享
 */
public class ShareAccountInfoUtils {
    private static volatile ShareAccountInfoUtils instance;
    /**
     * Double-checked locking: the volatile field makes a fully built instance visible to other
     * threads, and the lock stops two instances being made.
     */
    public static ShareAccountInfoUtils get(){
        if (instance == null) {
            synchronized (ShareAccountInfoUtils.class) {
                if (instance == null) {
                    instance = new ShareAccountInfoUtils();
                }
            }
        }
        return instance;
    }
    private ShareAccountInfoUtils() {
    }
    /**
     * The three values are written by three separate read-modify-write passes, so an empty
     * argument leaves that key's old value. For example, ("42", "", "s") keeps the previous
     * SignType.
     */
    public void setAccount(String account_id,String sign_type,String sign){
        // Only the ID and sign type are logged. The sign itself is not.
        LogUtil.e("setAccount "+account_id+" "+sign_type);
        setAccountID(account_id);
        setSignType(sign_type);
        setSign(sign);
    }

    private static final String fileName = "account";
    private static final String ACCOUNT_ID = "AccountID";
    private static final String SIGN_TYPE = "SignType";
    private static final String SIGN = "Sign";

    /**
     * 设置用户ID
     */
    public void setAccountID(String ID) {
        setKeyChain(ACCOUNT_ID, ID);
    }

    /**
     * 获取用户id
     */
    public String getAccountID() {
        return getKeyChain(ACCOUNT_ID);
    }

    /**
     * 设置签名类型
     */
    public void setSignType(String signType) {
        setKeyChain(SIGN_TYPE, signType);
    }

    /**
     * 获取签名类型
     */
    public String getSignType() {
        return getKeyChain(SIGN_TYPE);
    }

    /**
     * 设置签名
     */
    public void setSign(String sign) {
        setKeyChain(SIGN, sign);
    }

    /**
     * 获取签名
     */
    public String getSign() {
        return getKeyChain(SIGN);
    }
    /**
     * 获取本地相关值，不存在时返回空串
     */
    public String getKeyChain(String key) {
        return getKeyChain(key, "");
    }

    /**
     * 获取本地相关值，不存在时返回defaultValue
     */
    public String getKeyChain(String key, String defaultValue) {
        // A null or empty key skips the file read entirely and returns defaultValue.
        if (!TextUtils.isEmpty(key)) {
            HashMap<String, String> paramMap = null;
            try {
                paramMap = readKeyChainFile();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // readKeyChainFile returns an empty map when the file is missing or unreadable, so a
            // missing key falls through to defaultValue.
            if (paramMap != null) {
                String value = paramMap.get(key);
                if (value != null) {
                    return value;
                }
            }
        }
        return defaultValue;
    }

    /**
     * 设置本地相关值
     */
    public void setKeyChain(String key, String value) {
        try {
            // An empty value never reaches the file, so a single key cannot be cleared this way.
            // deleteBBFile is the only removal, and it drops every key.
            if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
                return;
            }
            HashMap<String, String> paramMap = readKeyChainFile();
            // The full map read above is written back, which keeps the other keys.
            paramMap.put(key, value);
            writeKeyChainFile(paramMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 向匙串写值
     */
    private void writeKeyChainFile(HashMap<String, String> data) throws Exception {
        if (data == null) {
            return;
        }
        // Creates the folder and an empty file when absent. Otherwise FileOutputStream truncates
        // the existing file.
        createFileToSdcardDir();
        FileOutputStream fos = new FileOutputStream(new File(path
                + fileName));
        // Stored format: the map as JSON, turned into bytes with the platform charset, then Base64
        // with DEFAULT flags, which breaks the output into lines.
        fos.write(Base64.encodeToString(new Gson().toJson(data).getBytes(),
                Base64.DEFAULT).getBytes());
        fos.close();
    }

    /**
     * 从匙串读取值，内容无法解析时删除文件
     */
    @SuppressWarnings("unchecked")
    private HashMap<String, String> readKeyChainFile() {
        HashMap<String, String> data = null;
        try {
            File file = new File(path
                    + fileName);
            if (file.exists()) {
                FileInputStream fis = new FileInputStream(file);
                InputStreamReader isr = new InputStreamReader(fis);
                BufferedReader br = new BufferedReader(isr);
                String line = "";
                StringBuilder paramBuffer = new StringBuilder();
                // readLine drops the line breaks that Base64.DEFAULT inserted, so appending
                // without separators rebuilds the encoded text.
                while ((line = br.readLine()) != null) {
                    paramBuffer.append(line);
                }
                br.close();
                String jsonString = paramBuffer.toString();
                try {
                    Type type = new TypeToken<HashMap<String, String>>() {
                    }.getType();
                    jsonString = new String(
                            Base64.decode(jsonString.getBytes(),
                                    Base64.DEFAULT));
                    // A freshly created empty file decodes to an empty string, for which Gson
                    // returns null. That case becomes an empty map below.
                    data = new Gson().fromJson(jsonString, type);
                } catch (Exception e) {
                    // Bad Base64 or JSON removes the file, so the next write starts from an empty
                    // map.
                    deleteBBFile();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Callers such as setKeyChain call put on the result directly, so it must not be null.
        if (data == null) {
            data = new HashMap<>();
        }
        return data;
    }

    public void deleteBBFile() {
        File file = new File(path + fileName);
        // The isFile check keeps a directory that happens to sit at this path from being deleted.
        if (file.isFile() && file.exists()) {
            file.getAbsoluteFile().delete();
        }
    }

    /**
     * Evaluated once when the class loads. The trailing slash makes path + fileName name a file
     * inside this folder.
     */
    private static String  path = Environment.getExternalStorageDirectory() + "/com.ralbetec.jalnoren/";
    /**
     * 创建文件
     */
    private void createFileToSdcardDir() throws IOException {
        File file = new File(path + fileName);
        if (!file.exists()) {
            File fileParent = file.getParentFile();
            if (fileParent != null && !fileParent.exists()) {
                fileParent.mkdirs();
            }
            file.createNewFile();
        }
    }

    /**
     * 判断读写权限
     */
    public static boolean readSDCard(Context context) {
        // Below API 23 there are no runtime permissions, so true is returned without checking.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                return false;//未获得读写权限
            }
            // After the permission check, access is probed on the Android folder of external
            // storage.
            String path = Environment.getExternalStorageDirectory() + "/Android";
            File file = new File(path);
            if (!file.canRead() || !file.canWrite()) {
                //SD卡读写未被允许
                return false;
            }
        }
        return true;
    }
}
