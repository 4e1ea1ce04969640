package com.jalnoren.plugin.custombanner;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.jalnoren.app.App;
import com.jalnoren.base.BasePlugin;
import com.jalnoren.bean.ADMediaBean;
import com.jalnoren.bean.AdConfigItemBean;
import com.jalnoren.bean.OpenAppBean;
import com.jalnoren.interfaces.IBannerCallback;
import com.jalnoren.plugin.custombanner.analysis.AnalysisBeanBuilder;
import com.jalnoren.plugin.custombanner.analysis.BannerMarker;
import com.jalnoren.plugin.shutdown.factory.OpenAppFactory;
import com.jalnoren.plugins.interfaces.IBanner;
import com.jalnoren.plugins.pao.BBAdSystemPao;
import com.jalnoren.utils.BitmapUtil;
import com.jalnoren.utils.LogUtil;
import com.jalnoren.utils.MarketUtil;
import com.google.gson.Gson;

/**
 * 自有 banner 插件（"CustomBanner"，广告商类型 "99"）：把自有广告的横幅广告位（"17"）的广告做成 banner，
 * 点击打开推荐的应用（带统计列表）
 */
public class PluginCustomBanner extends BasePlugin implements IBanner, BannerMarker {
    private static final String BANNER_NAME = "自有banner";

    @Override
    public boolean checkBanner(AdConfigItemBean config) {
        return config != null && TextUtils.equals("99", config.getAdvertiserType());
    }

    @Override
    public void preloadBanner(AdConfigItemBean config, IBannerCallback callback) {
    }

    @Override
    public View createBannerView(AdConfigItemBean config, final IBannerCallback callback) {
        if (!checkBanner(config)) {
            return null;
        }
        callback.onRequest(BANNER_NAME);
        final ADMediaBean ad = readAd();
        if (ad == null) {
            callback.onError(BANNER_NAME, "NoData");
            return null;
        }
        ImageView view = new ImageView(App.get());
        view.setAdjustViewBounds(true);
        Bitmap bitmap = BitmapUtil.getBitmapFromPath(ad.getLocalImagePath());
        if (bitmap != null) {
            view.setImageBitmap(bitmap);
        }
        view.setContentDescription(ad.getAppName());
        view.setOnClickListener(v -> {
            callback.onClick(BANNER_NAME);
            MarketUtil.openRecommendApp(buildOpenApp(ad));
        });
        callback.onCreate(BANNER_NAME);
        return view;
    }

    private static ADMediaBean readAd() {
        String data = BBAdSystemPao.getADData("17");
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        try {
            return new Gson().fromJson(data, ADMediaBean.class);
        } catch (Exception e) {
            LogUtil.e(BANNER_NAME, "data: " + e);
            return null;
        }
    }

    /** 点击 banner 打开的应用，带自有 banner 的统计列表 */
    static OpenAppBean buildOpenApp(ADMediaBean ad) {
        OpenAppBean bean = OpenAppFactory.createOpenAppBean(ad);
        bean.analysisBeanList = AnalysisBeanBuilder.buildAnalysisBeans(bean);
        return bean;
    }
}
