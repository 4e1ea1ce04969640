/*
 * Sends only the module parameters that changed since the last upload, as one JSON line per save.
 * updateUserCache diffs the JSON built from cacheMap against the baseline under lastUserKey, then
 * stores the payload under postUserKey and a merged candidate under userKey. saveToFile appends
 * the payload, then promoteUserCache makes that candidate the new baseline, so the three
 * preference keys must be updated in this order.
 */
package com.jalnoren.aiolos.data;

import android.content.Context;
import android.util.Log;

import com.jalnoren.aiolos.AiolosBuildInfo;
import com.jalnoren.aiolos.AiolosDebug;
import com.jalnoren.aiolos.storage.FileUtils;
import com.jalnoren.aiolos.storage.PrefsHelper;

import java.io.File;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/*** 缓存和用户相关参数，并生成对应数据
 */
public class ModuleParentCache extends BaseCache {

    /*** 最后一次上传的内容 */
    private String lastUserKey = "module_parent_last_user";
    /*** 用于缓存最新的用户相关参数 */
    private String userKey = "module_parent_user";
    /*** 用于本次上传的用户参数 */
    private String postUserKey = "module_parent_post_user";

    @Override
    public void saveToFile(Context context, File file) {
        try {
            //1.更新最新的参数，生成最新上报的用户数据
            updateUserCache(context);
            //2.将最新的用户数据写入上报文件中
            String postUserData = PrefsHelper.getString(context, postUserKey, "");
            // The payload always carries the three fixed fields, so after a successful update a
            // line is appended on every save, even with no changes.
            if (!"".equals(postUserData)) {
                FileUtils.appendLine(file, postUserData, true);
            }
            //3.缓存最新用户数据
            promoteUserCache(context);
            //4.清除模块缓存参数（上报后清除）
            clear();
            if (AiolosDebug.getInstance().isDebug()) {
                Log.e("com.example.kidsapp", "【kidsapp-aiolos】ParentBean writeModuleCache success!");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*** 更新用户参数的缓存 */
    private void updateUserCache(Context context) throws JSONException {
        boolean hasDiffer = true;
        //1.生成最新用户数据
        JSONObject post = buildParamsJson();
        //2.读取最后一次上报的用户数据
        String lastUserData = PrefsHelper.getString(context, lastUserKey, "");
        JSONObject lastUser = null;
        if (!"".equals(lastUserData)) {
            lastUser = new JSONObject(lastUserData);
        }
        //3.比对新旧用户数据的差异
        JSONObject differ = diffJson(lastUser, post);
        // differ is null when cacheMap is empty or the values equal the baseline; the payload then
        // carries only the fixed fields, and userKey is emptied so nothing is promoted.
        if (differ == null) {
            differ = new JSONObject();
            hasDiffer = false;
        }
        //4.拼装出本次上报用户数据
        differ.put("eva", getStartTime()); //eva过期时间
        differ.put("eud", AiolosBuildInfo.sessionId); //eud本次上报时更新
        differ.put("eex", getDuration()); //eex最近更新时间

        String differString = differ.toString();
        PrefsHelper.putString(context, postUserKey, differString);

        // Example: baseline {sex:1, cls:3} and new {sex:2} give the payload {sex:2} plus the fixed
        // fields and the candidate {sex:2, cls:3}.
        if (hasDiffer) { //有差异，将新用户数据缓存在本地
            JSONObject mix = mergeJson(lastUser, post);
            String mixString = mix.toString();
            PrefsHelper.putString(context, userKey, mixString);
        } else {
            PrefsHelper.putString(context, userKey, "");
        }

    }

    /*** 把最新用户参数缓存提升为最后一次缓存 */
    private void promoteUserCache(Context context) {
        String userData = PrefsHelper.getString(context, userKey, "");
        if (!"".equals(userData)) {
            PrefsHelper.putString(context, lastUserKey, userData);
        }
    }

    /**
     * Returns null, not an empty object, when cacheMap is null or empty.
     */
    private JSONObject buildParamsJson() throws JSONException {
        JSONObject json = null;
        if (cacheMap != null && cacheMap.size() > 0) {
            json = new JSONObject();
            for (Map.Entry<String, String> entry : cacheMap.entrySet()) {
                json.put(entry.getKey(), entry.getValue());
            }
        }
        return json;
    }

    /**
     * 合并两个数据的json
     *
     * @param last 旧的数据
     * @param next 新的数据
     */
    private JSONObject mergeJson(final JSONObject last, final JSONObject next) throws JSONException {
        // result is next itself, so last's keys are added to the caller's object, and keys that
        // left cacheMap keep their old values. Returns null when last exists and next is null or
        // equal.
        JSONObject result = null;
        if (last == null) {
            result = next;
        } else if (next != null && !isSameJson(last, next)) {
            result = next;
            Iterator<String> keys = last.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                if (!next.has(key)) {
                    result.put(key, last.get(key));
                }
            }
        }
        return result;
    }

    /**
     * 比较数据是否被修改
     *
     * @param last 旧的数据
     * @param next 新的数据
     */
    private JSONObject diffJson(final JSONObject last, final JSONObject next) throws JSONException {
        // Without a baseline every key of next is reported; otherwise only new keys and keys whose
        // string value changed are reported, and keys present only in last never are.
        JSONObject differ = null;
        if (last == null) { //老JSON没值
            if (next != null) {
                differ = new JSONObject();
                Iterator<String> nkeys = next.keys();
                while (nkeys.hasNext()) {
                    String key = nkeys.next();
                    differ.put(key, next.getString(key));
                }
            }
        } else if (next != null && !isSameJson(last, next)) { //老JSON有值
            differ = new JSONObject();
            Iterator<String> nkeys = next.keys();
            while (nkeys.hasNext()) {
                String key = nkeys.next();
                if (last.has(key)) {
                    String nvalue = next.getString(key);
                    if (!nvalue.equals(last.getString(key))) {
                        differ.put(key, nvalue);
                    }
                } else {
                    differ.put(key, next.getString(key));
                }
            }
        }
        return differ;
    }

    private boolean isSameJson(JSONObject last, JSONObject next) throws JSONException {
        // Same length plus a match for every key of last means next has no extra or differing
        // keys.
        boolean isSame = false;
        if (last.length() == next.length()) {
            int size = 0;
            Iterator<String> lkeys = last.keys();
            while (lkeys.hasNext()) {
                String key = lkeys.next();
                if (next.has(key) && last.getString(key).equals(next.getString(key))) {
                    size += 1;
                }
            }
            if (size == last.length()) {
                isSame = true;
            }
        }
        return isSame;
    }

    @Override
    public boolean isAccountKey(String key) {
        // Nine keys return true; a null key throws NullPointerException from the string switch.
        boolean isAccount = false;
        switch (key) {
            case "eut":
            case "ert":
            case "nst":
            case "net":
            case "cls":
            case "sex":
            case "bym":
            case "bna":
            case "bsx":
                isAccount = true;
                break;
            default:
                break;
        }
        return isAccount;
    }

    @Override
    public boolean isIgnoredKey(String key) {
        // No key is ignored here.
        return false;
    }

}
