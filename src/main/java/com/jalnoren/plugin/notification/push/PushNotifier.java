/*
 * Fetches notification candidates from the server and shows one for the first listed app that is
 * not yet installed. requestNotification captures the age and today's date and sends a request
 * only when App.writeSDCard is set, WiFi is active and today is not already stored for key "0" or
 * for this age. A reply with status "1" sets currentInfo, trying the common list before specage,
 * and saveState stores today's date under "0" after a common pick, otherwise under the age.
 * showNotification is a separate call that reads currentInfo and the notificationManager set by
 * sendRequest, so it shows nothing before such a reply.
 */
package com.jalnoren.plugin.notification.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.RequiresApi;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.jalnoren.app.App;
import com.jalnoren.plugin.notification.analytics.StatusKeys;
import com.jalnoren.plugin.notification.api.PushApiHolder;
import com.jalnoren.plugin.notification.bean.NotifyBean;
import com.jalnoren.plugin.notification.bean.NotifyInfoBean;
import com.jalnoren.plugin.notification.service.ClickService;
import com.jalnoren.plugins.pao.AdManagerPao;
import com.jalnoren.umeng.UmengAnalytics;
import com.jalnoren.utils.ApkUtil;
import com.jalnoren.utils.KeyChainUtil;
import com.jalnoren.utils.NetUtil;
import com.jalnoren.utils.UIUtil;
import com.jalnoren.utils.UserUtil;
import com.jalnoren.utils.downloadutils.BBCallback;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 媒资推送管理类
 */
public class PushNotifier {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * One fixed id, so each posted notification replaces the previous one instead of stacking.
     */
    private static final int NOTIFY_ID = 100;

    private NotifyBean.DataBean data;
    /**
     * Chosen item, or null when no listed app is missing or no reply has been handled;
     * showNotification and the PendingIntent builders read it.
     */
    private NotifyInfoBean currentInfo;
    /**
     * True only when currentInfo came from the common list; decides whether persistData blocks all
     * ages with key "0" or just this age.
     */
    private boolean commonPending;

    /**
     * Same request code for every PendingIntent, so with FLAG_UPDATE_CURRENT a new one replaces
     * the extras of a matching earlier one instead of keeping stale values; FLAG_IMMUTABLE stops
     * receivers from altering the intent.
     */
    private int requestCode = 1;
    private int pendingFlags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
    private NotificationManager notificationManager;
    private String channelId = "0";
    private String channelName = "新消息通知";

    /**
     * Both set by requestNotification and read later by isTimeToRequest and persistData, including
     * from the network callback, so requestNotification must run first.
     */
    private String age;
    private String curDate;

    private static class SingletonHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private static final PushNotifier INSTANCE = new PushNotifier();
    }

    private PushNotifier() {
    }

    public static PushNotifier getInstance() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{}, null, changeQuickRedirect, true, "do()", new Class[]{}, PushNotifier.class);
        if (proxy.isSupported) {
            return (PushNotifier) proxy.result;
        }
        return SingletonHolder.INSTANCE;
    }

    /**
     * 显示通知入口
     */
    public void requestNotification() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "if()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Captured before the gate check because isTimeToRequest compares against them.
        age = UserUtil.getAge4SelfAd();
        curDate = com.jalnoren.utils.DateUtil.getCurDate();
        if (App.writeSDCard && NetUtil.isWiFiActive() && isTimeToRequest()) {
            sendRequest();
        }
    }

    /**
     * 判断是否需要发起请求
     */
    private boolean isTimeToRequest() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, "int()", new Class[0], Boolean.TYPE);
        if (proxy.isSupported) {
            return (Boolean) proxy.result;
        }
        KeyChainUtil keyChainUtil = KeyChainUtil.get();
        // JSON object mapping key "0" or an age value to the date of the last successful request
        // under that key.
        String saveString = keyChainUtil.getKeyChain("REQUEST_NOTIFICATION_SAVE_DATA");
        // No saved map, or a parse that gives null or empty, means nothing has been requested yet,
        // so a request is allowed.
        if (TextUtils.isEmpty(saveString)) {
            return true;
        }
        Map<String, String> map = new Gson().fromJson(saveString, new TypeToken<Map<String, String>>() {
        }.getType());
        if (map == null || map.isEmpty()) {
            return true;
        }
        // Example: stored {"0": D} with curDate D blocks every age for today; stored {A: D} blocks
        // only users whose age is A, and any older date lets the request through.
        if (map.containsKey("0") && TextUtils.equals(curDate, map.get("0"))) {
            return false;
        }
        if (map.containsKey(age) && TextUtils.equals(curDate, map.get(age))) {
            return false;
        }
        return true;
    }

    private String getRequestUrl() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, "new()", new Class[0], String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        // Appends the push endpoint path to the manager base URL returned by UrlUtil.
        return com.jalnoren.utils.UrlUtil.getURL4JalnorenManager() + "api.php/v4/msg_push";
    }

    /**
     * 发出请求
     */
    private void sendRequest() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "try()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Sets notificationManager, which showNotification needs, and creates the channel before
        // any reply can arrive.
        initChannel();
        String age = this.age;
        String requestUrl = getRequestUrl();
        String channel = App.get().channel;
        String lang = "" + UIUtil.getLanguageInt();

        // Platform is sent as the fixed value "2".
        Call<NotifyBean> call = PushApiHolder.getApi().fetchNotify(requestUrl, "2", channel, lang, age);
        // Runs asynchronously; failures are ignored, so neither currentInfo nor the saved date
        // changes and the next requestNotification may try again the same day.
        call.enqueue(new BBCallback<NotifyBean>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onFail(String error) {
            }

            @Override
            public void onSuccess(Call<NotifyBean> call, Response<NotifyBean> response) {
                if (PatchProxy.proxy(new Object[]{call, response}, this, changeQuickRedirect, false, "onSuccess(Call,Response)", new Class[]{Call.class, Response.class}, Void.TYPE).isSupported) {
                    return;
                }
                NotifyBean body = response.body();
                // Only status "1" updates the selection and the saved date; any other status
                // leaves both as they were.
                if (TextUtils.equals("1", body.getStatus())) {
                    handleData(body.getData());
                    // Must follow handleData because persistData reads the commonPending value
                    // that handleData sets.
                    saveState();
                }
            }
        });

    }

    /**
     * 解析回调数据
     */
    private void handleData(NotifyBean.DataBean dataBean) {
        if (PatchProxy.proxy(new Object[]{dataBean}, this, changeQuickRedirect, false, "do(NotifyBean$DataBean)", new Class[]{NotifyBean.DataBean.class}, Void.TYPE).isSupported) {
            return;
        }
        // Cleared first, so a reply with no data or no missing app leaves nothing to show and
        // saves under the age key.
        currentInfo = null;
        commonPending = false;
        data = dataBean;
        if (data == null) {
            return;
        }
        // 优先处理 common 的媒资
        if (data.getCommon() != null && data.getCommon().size() > 0) {
            findNotifyToShow(data.getCommon(), true);
            return;
        }
        // 处理 specage 中的媒资
        handleSpecialList();
    }

    /**
     * 查找未安装需要展示的 Notify
     */
    private void findNotifyToShow(List<NotifyInfoBean> infoBeans, boolean withCommon) {
        if (PatchProxy.proxy(new Object[]{infoBeans, new Byte(withCommon ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "do(List,boolean)", new Class[]{List.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Takes the first item, in server order, whose app key is not installed; later items are
        // ignored.
        for (NotifyInfoBean infoBean : infoBeans) {
            if (!ApkUtil.isInstalled(getInfoAppKey(infoBean))) {
                currentInfo = infoBean;
                // commonPending is cleared at the start of each handleData call.
                if (withCommon) {
                    commonPending = true;
                }
                break;
            }
        }
        // 检查 common 是否展示了媒资，如果没有展示，才去检查 specage 中的媒资
        if (withCommon && !commonPending) {
            handleSpecialList();
        }
    }

    /**
     * 处理特殊年龄段中的媒资
     */
    private void handleSpecialList() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "byte()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Empty or missing specage leaves currentInfo null.
        if (data.getSpecage() != null && data.getSpecage().size() > 0) {
            findNotifyToShow(data.getSpecage(), false);
        }
    }

    /**
     * 初始化渠道
     */
    private void initChannel() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "case()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Uses App's mainActivity as the context, so it must be set when sendRequest runs.
        notificationManager = (NotificationManager) App.get().mainActivity.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from API 26; older versions skip creation and set priority on the
        // builder instead.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(buildChannel());
        }
    }

    @RequiresApi(api = android.os.Build.VERSION_CODES.O)
    private NotificationChannel buildChannel() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, "char()", new Class[0], NotificationChannel.class);
        if (proxy.isSupported) {
            return (NotificationChannel) proxy.result;
        }
        // Recreating a channel with the same id on later requests does not reset settings the user
        // has changed.
        NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT);
        // 关闭通知出现时的闪光灯
        channel.enableLights(false);
        // VISIBILITY_SECRET keeps the notification off the lock screen; vibration is on and Do Not
        // Disturb is respected.
        channel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
        channel.enableVibration(true);
        channel.setBypassDnd(false);
        return channel;
    }

    /**
     * 创建 PendingIntent
     */
    private PendingIntent buildPendingIntent() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, "else()", new Class[0], PendingIntent.class);
        if (proxy.isSupported) {
            return (PendingIntent) proxy.result;
        }
        // openType "0" opens an Activity with an empty Intent, "2" starts ClickService with type
        // and url, and "1" also adds the app key and name; any other value yields null and the
        // notification has no tap action.
        String openType = currentInfo.getOpenType();
        PendingIntent pendingIntent = null;
        if ("0".equals(openType)) {
            pendingIntent = buildActivityIntent();
        } else if ("2".equals(openType)) {
            pendingIntent = buildServiceIntent();
        } else if ("1".equals(openType)) {
            pendingIntent = buildServiceIntentWithApp();
        }
        return pendingIntent;
    }

    /**
     * 创建一个空 Intent 的 Activity PendingIntent
     */
    private PendingIntent buildActivityIntent() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, "goto()", new Class[0], PendingIntent.class);
        if (proxy.isSupported) {
            return (PendingIntent) proxy.result;
        }
        Intent testIntent = new Intent();
        return PendingIntent.getActivity(App.get().mainActivity, requestCode, testIntent, pendingFlags);
    }

    /**
     * 启动 ClickService
     */
    private PendingIntent buildServiceIntent() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, "long()", new Class[0], PendingIntent.class);
        if (proxy.isSupported) {
            return (PendingIntent) proxy.result;
        }
        Intent testIntent = new Intent(App.get().mainActivity, ClickService.class);
        testIntent.putExtra("type", currentInfo.getOpenType());
        testIntent.putExtra("url", currentInfo.getOpenUrl());
        return PendingIntent.getService(App.get().mainActivity, requestCode, testIntent, pendingFlags);
    }

    /**
     * 启动 ClickService，并带上 AppKey 信息
     */
    private PendingIntent buildServiceIntentWithApp() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, "this()", new Class[0], PendingIntent.class);
        if (proxy.isSupported) {
            return (PendingIntent) proxy.result;
        }
        Intent testIntent = new Intent(App.get().mainActivity, ClickService.class);
        testIntent.putExtra("type", currentInfo.getOpenType());
        testIntent.putExtra("url", currentInfo.getOpenUrl());
        // Uses getInfoAppKey so the key matches the one checked for installation.
        testIntent.putExtra("appKey", getInfoAppKey(currentInfo));
        testIntent.putExtra("appName", currentInfo.getAppName());
        return PendingIntent.getService(App.get().mainActivity, requestCode, testIntent, pendingFlags);
    }

    /**
     * 展示通知
     */
    public void showNotification() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "for()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Shows nothing unless AdManagerPao.isMediaPushOpen() is true and a reply has chosen an
        // item; the shown event is sent before building.
        if (AdManagerPao.isMediaPushOpen() && currentInfo != null) {
            UmengAnalytics.get().sendEvent(StatusKeys.MEDIA_PUSH_SHOWN_EVENT, currentInfo.getAppKey());
            NotificationCompat.Builder builder;
            // From API 26 the builder must name the channel created in initChannel; earlier
            // versions use the older constructor and a default priority.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                builder = new NotificationCompat.Builder(App.get(), channelId);
            } else {
                builder = new NotificationCompat.Builder(App.get());
                builder.setPriority(Notification.PRIORITY_DEFAULT);
            }
            builder
                    .setContentTitle(currentInfo.getTitle()) // 标题
                    .setContentText(currentInfo.getIntro()) // 内容
                    .setContentIntent(buildPendingIntent()) // Intent
                    .setAutoCancel(true) // 设置这个标志当用户单击面板就可以让通知将自动取消
                    .setTicker(currentInfo.getTitle()) // 通知首次出现在通知栏，带上升动画效果的
                    .setDefaults(Notification.DEFAULT_ALL) // 使用全部默认提醒方式(声音、振动、呼吸灯)
                    .setWhen(System.currentTimeMillis()); // 通知产生的时间，会在通知信息里展示
            // 小图标 (R文件)
            int icon = com.jalnoren.utils.UIUtil.getId("drawable", "icon");
            builder.setSmallIcon(icon);
            // Uses notificationManager from initChannel; it is null if sendRequest never ran in
            // this process.
            notificationManager.notify(NOTIFY_ID, builder.build());
        }
    }

    /**
     * 保存请求时间与状态
     */
    private void saveState() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "void()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        KeyChainUtil keyChainUtil = KeyChainUtil.get();
        // The plain date key is written on every successful reply, separately from the per-key
        // map.
        keyChainUtil.setKeyChain("REQUEST_NOTIFICATION_TIME", curDate);
        String saveString = keyChainUtil.getKeyChain("REQUEST_NOTIFICATION_SAVE_DATA");
        // Missing saved data starts a fresh map; otherwise the stored map is parsed and updated.
        if (TextUtils.isEmpty(saveString)) {
            persistData(new HashMap<String, String>());
        } else {
            restoreSavedData(saveString);
        }
    }

    private void restoreSavedData(String saveString) {
        if (PatchProxy.proxy(new Object[]{saveString}, this, changeQuickRedirect, false, "do(String)", new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Existing entries for other keys are kept, so one map accumulates the last date for "0"
        // and for each age seen.
        Map<String, String> map = new Gson().fromJson(saveString, new TypeToken<Map<String, String>>() {
        }.getType());
        // A JSON value that parses to null or empty is replaced by a new map before writing.
        if (map == null || map.isEmpty()) {
            persistData(new HashMap<String, String>());
        } else {
            persistData(map);
        }
    }

    private void persistData(Map<String, String> map) {
        if (PatchProxy.proxy(new Object[]{map}, this, changeQuickRedirect, false, "do(Map)", new Class[]{Map.class}, Void.TYPE).isSupported) {
            return;
        }
        if (map == null) {
            return;
        }
        // commonPending picks the key: after a common pick, "0" makes isTimeToRequest refuse all
        // ages today; otherwise only this age is blocked, even when no item was found.
        if (commonPending) {
            map.put("0", curDate);
        } else {
            map.put(age, curDate);
        }
        String json = new Gson().toJson(map);
        KeyChainUtil.get().setKeyChain("REQUEST_NOTIFICATION_SAVE_DATA", json);
    }

    /**
     * 通过 NotifyInfoBean 获取到 AppKey
     */
    private String getInfoAppKey(NotifyInfoBean infoBean) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{infoBean}, this, changeQuickRedirect, false, "do(NotifyInfoBean)", new Class[]{NotifyInfoBean.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        // For App channel "A016", an item's non-empty alternate key replaces getAppKey; the same
        // choice is used for the install check and the ClickService extra.
        if (TextUtils.equals(App.get().channel, "A016") && !TextUtils.isEmpty(infoBean.getOppoAppKey())) {
            return infoBean.getOppoAppKey();
        }
        return infoBean.getAppKey();
    }
}
