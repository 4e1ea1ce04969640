package com.jalnoren.plugin.notification.service;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.text.TextUtils;

import com.jalnoren.bean.OpenAppBean;
import com.jalnoren.plugin.notification.analytics.AnalysisReporter;
import com.jalnoren.utils.LogUtil;
import com.jalnoren.utils.MarketUtil;

/**
 * 媒资推送通知的点击：type "1" 打开推荐的应用（带下载统计），"2" 打开链接
 */
public class ClickService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            handleClick(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    private void handleClick(Intent intent) {
        String type = intent.getStringExtra("type");
        String url = intent.getStringExtra("url");
        LogUtil.e("ClickService:" + type + " " + url);
        if ("1".equals(type)) {
            OpenAppBean bean = new OpenAppBean();
            bean.appKey = intent.getStringExtra("appKey");
            bean.appName = intent.getStringExtra("appName");
            bean.url = url;
            bean.analysisBeanList = AnalysisReporter.buildAnalysisList(bean);
            MarketUtil.openRecommendApp(bean);
        } else if ("2".equals(type) && !TextUtils.isEmpty(url)) {
            Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            view.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(view);
        }
    }
}
