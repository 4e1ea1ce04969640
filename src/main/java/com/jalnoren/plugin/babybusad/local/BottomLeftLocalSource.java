/*
 * Builds the JSON list of up to four ads for the bottom-left slot. It starts from the inherited
 * list of uninstalled local apps and fills the gaps with items from the configured welcome-ad
 * string for key "4". Items whose appKey is already present are skipped. When the single-slot mode
 * reported by AdManagerPao is on, only the first local item is kept, and getMaxShowCount drops to
 * 1 to match.
 */
package com.jalnoren.plugin.babybusad.local;

import android.text.TextUtils;

import com.jalnoren.bean.ADMediaBean;
import com.jalnoren.plugin.babybusad.ad.AdConfigManager;
import com.jalnoren.plugin.babybusad.localapk.LocalApkBlackList;
import com.jalnoren.plugins.pao.AdManagerPao;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:左下角本地数据，不足时用配置数据补足4个
 * <br/>
 */

public class BottomLeftLocalSource extends LocalApkBlackList {
    public BottomLeftLocalSource() {
        TAG = "本地数据-左下角";
        //是否获取娱乐中的应用
        enjoyEnabled = false;
        //是否获取更多未开通
        unopenedEnabled = false;
        //开启
        enabled = true;
        //需要获取指点数量
        super.setBlackListKey("4");
    }


    @Override
    public String getStorageKey() {
        List<ADMediaBean> uninstallMedia = buildUninstallMedia();
        // With no local items, the configured string is returned as is, without parsing, so no
        // appKey filtering or limit of four applies to it.
        if (uninstallMedia == null || uninstallMedia.size() == 0) {
            //获取不到的时候,直接返回配置数据
            return AdConfigManager.getInstance().getWelcomeAdUrl("4");
        } else {
            //根据现在的数量来确定还需补充几个
            if (AdManagerPao.isMediaWelcomReOnlyOne()) {
                // 只需要获取1个广告位,去掉多余广告位
                List<ADMediaBean> returnData = uninstallMedia.subList(0, 1);
                // In single-slot mode the one item is still serialized as a one-element JSON
                // array, not as a bare object.
                return new Gson().toJson(returnData);
            } else {
                // Only an exact count of four returns early; any other count falls through to the
                // merge with the config data.
                if ((4 - uninstallMedia.size()) == 0) {
                    return new Gson().toJson(uninstallMedia);
                }
            }

            String websAdUrl = AdConfigManager.getInstance().getWelcomeAdUrl("4");
            // If the config is empty, or parses to no items, the local list is returned alone.
            if (TextUtils.isEmpty(websAdUrl)) {
                return new Gson().toJson(uninstallMedia);
            }
            List<ADMediaBean> configMedia = new Gson().fromJson(websAdUrl, new TypeToken<List<ADMediaBean>>() {
            }.getType());
            if (configMedia == null || configMedia.size() == 0) {
                return new Gson().toJson(uninstallMedia);
            }

            //记录本地已有的appKey
            List<String> blackAppKeys = new ArrayList<>();
            for (ADMediaBean admediaBean : uninstallMedia) {
                blackAppKeys.add(admediaBean.getAppKey());
            }
            //和配置数据做比对,补充本地没有的
            for (ADMediaBean mediaBean : configMedia) {

                //没有appKey滤掉
                if (TextUtils.isEmpty(mediaBean.getAppKey())) {
                    continue;
                }
                if (!blackAppKeys.contains(mediaBean.getAppKey())) {
                    uninstallMedia.add(mediaBean);
                    blackAppKeys.add(mediaBean.getAppKey());
                    // Example: with 2 local items and a config of 3, one sharing a local appKey,
                    // the two new items bring the size to 4 and it returns here.
                    if (uninstallMedia.size() == 4) {
                        //拿够了,就退出
                        return new Gson().toJson(uninstallMedia);
                    }
                }
            }
            //不足4个时也返回已有的
            return new Gson().toJson(uninstallMedia);
        }
    }


    @Override
    public int getMaxShowCount() {
        if (AdManagerPao.isMediaWelcomReOnlyOne()) {
            // 只需要获取1个广告位
            return 1;
        }
        return 4;
    }
}
