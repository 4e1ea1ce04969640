package com.jalnoren.umeng;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalnoren.app.App;
import com.jalnoren.utils.LogUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 友盟统计的封装：事件 id、标签、键值和时长交给友盟统计服务。
 * 带 boolean 参数的是广告事件（为 true 时同时记进广告日志）。
 */
public class UmengAnalytics {

    /** manifest 里友盟的 appkey */
    public static final String META_APPKEY = "UMENG_APPKEY";

    private static volatile UmengAnalytics instance;

    /** 已开始计时的事件（id、键、值）→ 开始的时刻 */
    private final Map<String, Long> eventStarts = new ConcurrentHashMap<>();

    private UmengAnalytics() {
    }

    public static UmengAnalytics get() {
        if (instance == null) {
            synchronized (UmengAnalytics.class) {
                if (instance == null) {
                    instance = new UmengAnalytics();
                }
            }
        }
        return instance;
    }

    private static Context context() {
        return App.get();
    }

    /** 以 manifest 的 appkey 和应用的渠道初始化友盟 */
    public void init() {
        String appKey = App.get().METADATA == null ? null : App.get().METADATA.getString(META_APPKEY);
        UMConfigure.init(context(), appKey, App.get().channel, UMConfigure.DEVICE_TYPE_PHONE, null);
    }

    public void sendEvent(String eventId) {
        MobclickAgent.onEvent(context(), eventId);
    }

    public void sendEvent(String eventId, String label) {
        if (TextUtils.isEmpty(label)) {
            MobclickAgent.onEvent(context(), eventId);
        } else {
            MobclickAgent.onEvent(context(), eventId, label);
        }
    }

    public void sendEvent(String eventId, String label, boolean isAdEvent) {
        sendEvent(eventId, label);
        if (isAdEvent) {
            LogUtil.ad("umeng " + eventId + " " + label, 2);
        }
    }

    /** 事件带一个键值 */
    public void sendEventWithMap(String eventId, String key, String value) {
        Map<String, String> map = new HashMap<>();
        map.put(key, value);
        MobclickAgent.onEvent(context(), eventId, map);
    }

    public void sendEventWithMap(String eventId, String key, String value, boolean isAdEvent) {
        sendEventWithMap(eventId, key, value);
        if (isAdEvent) {
            LogUtil.ad("umeng " + eventId + " " + key + "=" + value, 2);
        }
    }

    /** 页面开始访问 */
    public void beginPage(String pageName) {
        MobclickAgent.onPageStart(pageName);
    }

    /** 页面结束访问 */
    public void endPage(String pageName) {
        MobclickAgent.onPageEnd(pageName);
    }

    /** 带一个键值的事件开始计时，同样的 id、键、值的 onEventEnd 发出它和时长 */
    public void onEventBegin(String eventId, String key, String value) {
        eventStarts.put(eventId + "\n" + key + "\n" + value, SystemClock.elapsedRealtime());
    }

    /** 结束计时：发出事件，时长为开始以来的毫秒数；没有开始过的不发 */
    public void onEventEnd(Context context, String eventId, String key, String value) {
        Long start = eventStarts.remove(eventId + "\n" + key + "\n" + value);
        if (start == null) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put(key, value);
        MobclickAgent.onEventValue(context, eventId, map, (int) (SystemClock.elapsedRealtime() - start));
    }

    /** 计算事件：时长 duration */
    public void sendEventValue(String eventId, int duration) {
        MobclickAgent.onEventValue(context(), eventId, new HashMap<String, String>(), duration);
    }

    public void sendEventValueWithMap(String eventId, String key, String value, int duration) {
        Map<String, String> map = new HashMap<>();
        map.put(key, value);
        MobclickAgent.onEventValue(context(), eventId, map, duration);
    }

    /** 计算事件，带年龄 */
    public void sendEventValueWithAge(String eventId, String age, int duration) {
        Map<String, String> map = new HashMap<>();
        map.put("age", age);
        MobclickAgent.onEventValue(context(), eventId, map, duration);
    }

    /** 事件带一组属性（JSON 对象）；JSON 不对就不发 */
    public void onEventObject(String eventId, String json) {
        Map<String, Object> map;
        try {
            map = new Gson().fromJson(json, new TypeToken<Map<String, Object>>() {
            }.getType());
        } catch (Exception e) {
            LogUtil.e("UmengAnalytics", "onEventObject: " + e);
            return;
        }
        MobclickAgent.onEventObject(context(), eventId, map == null ? new HashMap<String, Object>() : map);
    }
}
