package com.jalnoren.plugin.babybusad.loader;

import android.text.TextUtils;

import com.jalnoren.bean.ADDetailBean;
import com.jalnoren.bean.JsonInfoBean;
import com.jalnoren.plugin.babybusad.bean.ADJsonBean;
import com.jalnoren.utils.LogUtil;
import com.jalnoren.utils.SpUtil;
import com.jalnoren.utils.downloadutils.DownloadInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个广告位的自有广告（ad.impl 的各类广告的共同部分）：json 包里的各来源经过滤后交给 AdListLoader 选择、存储，
 * 缺图的逐个下载；展示时依次取可展示的直客广告、独立开屏、自媒体广告，最后是内置的默认数据。
 */
public abstract class PositionAdLoader extends AdListLoader {
    /** 广告点击上报事件 */
    private static final String EVENT_AD_CLICK = "selfad_click";
    /** 最近一次交给展示方的广告，点击时用 */
    private ADDetailBean shownAd;
    private String coid = "";
    private String cpid = "";

    protected PositionAdLoader(String position, String tag) {
        TAG = tag;
        folderPrefix = "position_" + position + "_";
        initPosition(position);
    }

    /** 用服务器给的 json 包信息加载；null 时用上次解压的包 */
    public void loadAd(JsonInfoBean jsonInfoBean) {
        requestAdList(jsonInfoBean);
    }

    @Override
    public void handleAdJson(ADJsonBean adJsonBean) {
        if (adJsonBean == null) {
            return;
        }
        cachedAds = filterShowable(adJsonBean.getAd());
        cachedSelfAds = filterShowable(adJsonBean.getSelfad());
        cachedIndependentAds = filterIndependent(adJsonBean.getIndependent());
        cachedDefaultSelfAds = filterImageAds(adJsonBean.getDefaultSelfad());
        defaultAds = adJsonBean.getDefaultData();
    }

    @Override
    public void onDataPrepared() {
        loadCachedAds();
        loadFilteredSelfAds();
        loadCachedSelfAds();
        loadCachedDefaultSelfAds();
    }

    /** 下载这条广告的图片，成功后记下更新时间；无论结果都接着处理下一条 */
    @Override
    public void showAd(ADDetailBean adDetailBean) {
        downloadImage(adDetailBean, new ImageDownloadCallback() {
            @Override
            public void onStart(ADDetailBean adDetail) {
                LogUtil.e(TAG, "download image " + adDetail.getIdent());
            }

            @Override
            public void onSuccess(ADDetailBean adDetail, DownloadInfo downloadInfo) {
                saveAdUpdateTime(adDetail);
                showNextAd();
            }

            @Override
            public void onFailure(ADDetailBean adDetail, DownloadInfo downloadInfo) {
                showNextAd();
            }
        });
    }

    /**
     * 这个广告位现在要展示的广告（ADMediaBean 的 json），没有时为空串
     */
    public String getAdKey() {
        ADDetailBean ad = firstOf(SpUtil.getString(adKey, ""), true);
        if (ad == null) {
            ad = firstOf(SpUtil.getString(independentSelfAdKey, ""), false);
        }
        if (ad != null) {
            shownAd = ad;
            return getAdJson(ad);
        }
        String json = getAdJsonForDisplay();
        if (!TextUtils.isEmpty(json)) {
            return json;
        }
        return getDefaultAdJson();
    }

    private ADDetailBean firstOf(String listJson, boolean directAd) {
        if (TextUtils.isEmpty(listJson)) {
            return null;
        }
        List<ADDetailBean> list = new Gson().fromJson(listJson, new TypeToken<List<ADDetailBean>>() {
        }.getType());
        for (ADDetailBean ad : list == null ? new ArrayList<ADDetailBean>() : list) {
            if (directAd ? canShowAd(ad) && isShowable(ad) : isShowable(ad) && shouldShowSelfAd(ad)) {
                return ad;
            }
        }
        return null;
    }

    /** 广告被点击（header 为广告头），记下点击的 coid、cpid 并上报 */
    public void onAdClick(String header, String coid, String cpid) {
        this.coid = coid;
        this.cpid = cpid;
        LogUtil.e(TAG, "onAdClick " + header);
        if (shownAd != null) {
            sendAdEvent(EVENT_AD_CLICK, shownAd);
        }
    }

    /** 展示中的广告点开的地址 */
    protected String getShownUrl() {
        return shownAd == null ? "" : shownAd.getOpenUrl();
    }

    public String getCoid() {
        return coid;
    }

    public String getCpid() {
        return cpid;
    }
}
