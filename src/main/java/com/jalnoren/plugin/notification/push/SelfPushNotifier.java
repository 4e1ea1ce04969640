/*
 * Fetches self-hosted push messages over Retrofit, posts each one as a system notification and
 * reports the ids it showed back to the server. fetchSelfPush first checks Wi-Fi and a push
 * switch. On a status "1" response it lazily creates the shared NotificationManager, and on
 * Android O and later its channel, before showNotification runs for each item. Every notification
 * carries a PendingIntent that starts SelfPushClickService with the item's open URL and id. The
 * singleton holds the manager, so initNotificationManager must run before showNotification uses
 * it.
 */
package com.jalnoren.plugin.notification.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.jalnoren.app.App;
import com.jalnoren.bean.BaseNetBean;
import com.jalnoren.plugin.notification.analytics.AnalysisReporter;
import com.jalnoren.plugin.notification.api.PushApiHolder;
import com.jalnoren.plugin.notification.bean.SelfPushBean;
import com.jalnoren.plugin.notification.service.SelfPushClickService;
import com.jalnoren.plugins.pao.AdManagerPao;
import com.jalnoren.umeng.UmengAnalytics;
import com.jalnoren.utils.LogUtil;
import com.jalnoren.utils.NetUtil;
import com.jalnoren.utils.UIUtil;
import com.jalnoren.utils.UrlUtil;
import com.jalnoren.utils.downloadutils.BBCallback;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Response;

public class SelfPushNotifier {

    private SelfPushNotifier() {
    }

    /**
     * Lazy holder idiom: the JVM initializes InstanceHolder on the first call, giving one
     * thread-safe instance without locking.
     */
    public static SelfPushNotifier getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * 通知栏渠道id
     */
    private String channelId = "0";
    /**
     * 通知栏渠道名称
     */
    private String channelName = "新消息通知";

    /**
     * PendingIntent Flags
     */
    private int pendingIntentFlags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;

    private static class InstanceHolder {
        private static final SelfPushNotifier instance = new SelfPushNotifier();
    }

    /**
     * Stays null until the first successful fetch, then initNotificationManager creates it once
     * and every later notification reuses it.
     */
    private NotificationManager notificationManager;

    /**
     * Both guards return silently, so nothing is requested, shown or reported when off Wi-Fi or
     * when the push switch is off.
     */
    public void fetchSelfPush() {
        LogUtil.e("load");
        if (!NetUtil.isWiFiActive()) {
            return;
        }

        if (!AdManagerPao.isMediaPushOpen()) {
            return;
        }

        String url = UrlUtil.getURL4JalnorenManager() + "api.php/v4/get_self_push";
        PushApiHolder.getApi().getSelfPush(url).enqueue(new BBCallback<BaseNetBean<SelfPushBean>>() {
            @Override
            public void onSuccess(Call<BaseNetBean<SelfPushBean>> call, Response<BaseNetBean<SelfPushBean>> response) {
                BaseNetBean<SelfPushBean> body = response.body();
                LogUtil.e("getSelfPush——" + (new Gson()).toJson(body));
                // Only status "1" with a non-empty list shows anything; any other successful
                // response is neither shown nor reported as a failure.
                if (TextUtils.equals("1", body.getStatus()) && body.getData() != null && !body.getData().isEmpty()) {
                    // Must come before the loop, because showNotification calls notify on
                    // notificationManager.
                    initNotificationManager();
                    List<String> ids = new ArrayList<>();
                    for (SelfPushBean selfPushBean : body.getData()) {
                        showNotification(selfPushBean);
                        // Ids are collected in display order and sent together after the loop as
                        // one JSON array, e.g. ["7","9"].
                        ids.add(selfPushBean.getId());
                    }
                    AnalysisReporter.reportEventWithData("success");
                    reportReceivedIds(ids);
                }
            }

            @Override
            public void onFail(String msg) {
                AnalysisReporter.reportEventWithData("fail");
            }
        });
    }

    /**
     * Sends the ids as a single JSON string; success and failure are only logged and nothing is
     * retried.
     */
    private void reportReceivedIds(List<String> ids) {
        // An empty list sends no request.
        if (ids.isEmpty()) {
            return;
        }
        String idsStr = (new Gson()).toJson(ids);
        String url = UrlUtil.getURL4JalnorenManager() + "api.php/v4/callback_push";
        PushApiHolder.getApi().reportIds(url, idsStr).enqueue(new BBCallback<BaseNetBean>() {
            @Override
            public void onSuccess(Call<BaseNetBean> call, Response<BaseNetBean> response) {
                LogUtil.e("onSuccess");
            }

            @Override
            public void onFail(String msg) {
                LogUtil.e("onFail");
            }
        });
    }

    /**
     * The early return makes repeat calls no-ops, so the manager and channel are set up only once.
     */
    private void initNotificationManager() {
        if (notificationManager != null) {
            return;
        }
        notificationManager = (NotificationManager) App.get().getSystemService(Context.NOTIFICATION_SERVICE);

        // Channels exist only from Android O; on older versions showNotification sets a priority
        // instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(createNotificationChannel());
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private NotificationChannel createNotificationChannel() {
        //适配 rom 8.0的通知渠道
        NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName,
                NotificationManager.IMPORTANCE_DEFAULT);
        //关闭闪光
        notificationChannel.enableLights(false);
        //锁屏时不显示
        notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
        // Vibration stays on, and the channel does not override Do Not Disturb.
        notificationChannel.enableVibration(true);
        notificationChannel.setBypassDnd(false);
        return notificationChannel;
    }

    /**
     * Any exception is caught and printed, so one bad item does not stop the loop in fetchSelfPush
     * from posting the rest.
     */
    public void showNotification(SelfPushBean selfPushBean) {
        try {
            NotificationCompat.Builder nBuilder;
            // On O and later the builder is bound to channelId; older versions have no channel and
            // take a priority instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                nBuilder = new NotificationCompat.Builder(App.get(), channelId);
            } else {
                nBuilder = new NotificationCompat.Builder(App.get());
                nBuilder.setPriority(Notification.PRIORITY_DEFAULT);
            }

            Intent intent = new Intent(App.get(), SelfPushClickService.class);
            intent.putExtra("openUrl", selfPushBean.getOpenUrl());
            intent.putExtra("id", selfPushBean.getId());

            // The cast keeps only the low 32 bits of the millisecond clock, so the value can be
            // negative. It serves as both the notification id and the PendingIntent request code.
            // Items posted in different milliseconds therefore get their own notification and
            // intent instead of replacing one another.
            int notifierId = (int) System.currentTimeMillis();
            LogUtil.e("createID " + notifierId);
            PendingIntent pi = PendingIntent.getService(App.get(), notifierId, intent, pendingIntentFlags);
            //公共属性
            nBuilder.setContentTitle(selfPushBean.getTitle())
                    .setContentText(selfPushBean.getIntro())
                    .setContentIntent(pi)
                    .setAutoCancel(true)
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setWhen(System.currentTimeMillis());

            //icon
            int iconID = UIUtil.getId("drawable", "icon");
            nBuilder.setSmallIcon(iconID);

            notificationManager.notify(notifierId, nBuilder.build());

            // Records a display event keyed by the item id.
            UmengAnalytics.get().sendEvent("E6A276A01FC8732B64F18FEA87F5BF95", selfPushBean.getId());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 生成通知栏消息Id
     *
     * @return 消息ID
     */
    public int generateNotificationId() {
        // Packs hours, minutes, seconds and milliseconds into one number. For example,
        // 23:59:59.999 gives 235959999, which stays below Integer.MAX_VALUE (2147483647). Ids
        // repeat from one day to the next.
        Date date = new Date();
        SimpleDateFormat dateFormat = new SimpleDateFormat("HHmmssSSS", Locale.US);
        String fdt = dateFormat.format(date);
        int notifyId = Integer.parseInt(fdt);
        LogUtil.e("createID " + notifyId);
        return notifyId;
    }
}
