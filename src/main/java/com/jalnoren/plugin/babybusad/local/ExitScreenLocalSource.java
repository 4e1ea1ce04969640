/*
 * Supplies one ad for the exit screen. It checks the uninstalled, entertainment and unopened lists
 * in that order and returns the first item found. That item is serialized as a single JSON object,
 * or as an empty string when all three lists are empty. scanLocalApkFiles refreshes the local APK
 * data and then loads and classifies the black list.
 */
package com.jalnoren.plugin.babybusad.local;

import com.jalnoren.bean.ADMediaBean;
import com.jalnoren.plugin.babybusad.localapk.LocalApkBlackList;
import com.jalnoren.utils.LogUtil;
import com.google.gson.Gson;

import java.util.List;

/**
 * Description:退屏只取一个广告显示
 * <br/>
 */

public class ExitScreenLocalSource extends LocalApkBlackList {
    public ExitScreenLocalSource() {
        TAG = "本地数据-退屏";
        //是否获取娱乐中的应用
        enjoyEnabled = true;
        //是否获取更多未开通
        unopenedEnabled = true;
        //开启,只是每次只限制一个显示
        enabled = true;
        //需要获取指点数量
        super.setBlackListKey("2");
    }

    @Override
    public String getLocalApkInfo() {
        // Routes the local APK info call through the same single-item selection as getStorageKey.
        return getStorageKey();
    }

    //依次从未安装、娱乐、未开通中取第一个
    @Override
    public String getStorageKey() {
        List<ADMediaBean> uninstallMedia = buildUninstallMedia();
        if (uninstallMedia != null && !uninstallMedia.isEmpty()) {
            //只拿出一个出来
            return new Gson().toJson(uninstallMedia.get(0));
        }
        List<ADMediaBean> enjoyMedia = buildEnjoyMedia();
        if (enjoyMedia != null && !enjoyMedia.isEmpty()) {
            return new Gson().toJson(enjoyMedia.get(0));
        }
        List<ADMediaBean> unopenedMedia = buildUnopenedMedia();
        if (unopenedMedia != null && !unopenedMedia.isEmpty()) {
            return new Gson().toJson(unopenedMedia.get(0));
        }
        //集合里都没内容时返回空
        return "";
    }

    //获取并分类
    public void scanLocalApkFiles() {
        LogUtil.e(TAG, "beforehandHandleBlackList");
        // The refresh runs before loading and classifying the black list.
        refreshLocalApks();
        loadAndClassifyBlackList();
    }


    @Override
    public int getMaxShowCount() {
        // Matches the single item that getStorageKey returns.
        return 1;
    }
}
