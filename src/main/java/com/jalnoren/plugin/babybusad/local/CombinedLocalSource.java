/*
 * Combines three inherited lists into one JSON array: uninstalled apps, entertainment apps and
 * unopened apps. The constructor enables the entertainment and unopened lists and turns off the
 * uninstalled switch. It also sets the black-list key to "1000".
 */
package com.jalnoren.plugin.babybusad.local;

import com.jalnoren.bean.ADMediaBean;
import com.jalnoren.plugin.babybusad.localapk.LocalApkBlackList;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:巴士车盒子，同时获取未安装，娱乐跟未开通
 * <br/>
 */

public class CombinedLocalSource extends LocalApkBlackList {
    public CombinedLocalSource() {
        TAG = "本地数据-巴士车盒子";
        //是否获取娱乐中的应用
        enjoyEnabled = true;
        //是否获取更多未开通
        unopenedEnabled = true;
        //代表未安装开关
        enabled = false;

        //需要获取指点数量
        super.setBlackListKey("1000");
    }

    @Override
    public String getStorageKey() {
        List<ADMediaBean> uninstallMedia = buildUninstallMedia();
        List<ADMediaBean> enjoyMedia = buildEnjoyMedia();
        List<ADMediaBean> unopenedMedia = buildUnopenedMedia();
        // Order is fixed: uninstalled items first, then entertainment, then unopened; null or
        // empty parts are skipped.
        List<ADMediaBean> combinedList = new ArrayList<>();
        if (uninstallMedia != null && uninstallMedia.size() > 0) {
            combinedList.addAll(uninstallMedia);
        }
        if (enjoyMedia != null && enjoyMedia.size() > 0) {
            combinedList.addAll(enjoyMedia);
        }
        if (unopenedMedia != null && unopenedMedia.size() > 0) {
            combinedList.addAll(unopenedMedia);
        }
        //集合里没内容时返回空
        if (combinedList.size() == 0) {
            // An empty result is an empty string, not "[]".
            return "";
        }
        return new Gson().toJson(combinedList);
    }

    @Override
    public int getMaxShowCount() {
        // Returns -1 rather than a positive cap, unlike the other local sources.
        return -1;
    }
}
