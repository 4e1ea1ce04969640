/*
 * Sends advertising analytics events. The two send methods go only to UmengAnalytics, while every
 * report method posts the same event ID and payload to both UmengAnalytics and AiolosAnalytics. Ad
 * events carry a platform label that reportAdConfigEvent derives from a config bean's advertiser
 * type and ad format through resolveAdPlatform and resolveBaiduPlatform. Network events carry the
 * string from getNetworkType.
 */
package com.jalnoren.plugin.admanager.event;

import com.jalnoren.analytics.AiolosAnalytics;
import com.jalnoren.bean.AdConfigItemBean;
import com.jalnoren.umeng.UmengAnalytics;
import com.jalnoren.utils.NetUtil;

/**
 * 描述：广告相关的事件上报集合
 */
public class AdEventReporter {

  /**
   * Event IDs shared by both analytics clients, so an event is filed under the same ID in each;
   * being private, they are only read inside this class.
   */
  private static String genericEventId = "46c09d3456634dc7b271e13888773c74";
  private static String networkEventId = "32cf5b5adad94b928704063a82542c53";
  private static String adFormatEventId = "1968682b7a144dc8a3c93d43451f22a8";
  private static String sceneEventId = "b5068b780f3e41eb8f2b506fded040d5";

  /**
   * 简单的事件上报（仅友盟）
   */
  public static void sendUmengEvent(String eventKey) {
    // The two send methods differ only in the event ID they pass.
    UmengAnalytics.get().sendEvent("B2FE2671CAA3F0AD1329214F358234AE", eventKey, true);
  }

  /**
   * 简单的事件上报（仅友盟）
   */
  public static void sendUmengOnlyEvent(String eventKey) {
    UmengAnalytics.get().sendEvent("CB72F632D2445301029580B0543C4D22", eventKey, true);
  }

  /**
   * 通用的事件上报
   */
  public static void reportGenericEvent(String genericMsg) {
    UmengAnalytics.get().sendEvent(genericEventId, genericMsg);
    AiolosAnalytics.get().recordEvent(genericEventId, genericMsg);
  }

  /**
   * 网络事件
   * WIFI、MobNet、NoNet 三种
   */
  public static void reportNetworkEvent() {
    // getNetworkType is evaluated separately for each client.
    UmengAnalytics.get().sendEvent(networkEventId, getNetworkType());
    AiolosAnalytics.get().recordEvent(networkEventId, getNetworkType());
  }

  /**
   * 场景事件
   */
  public static void reportSceneEvent(String sceneMsg) {
    UmengAnalytics.get().sendEvent(sceneEventId, sceneMsg);
    AiolosAnalytics.get().recordEvent(sceneEventId, sceneMsg);
  }

  /**
   * 通过广告配置对象确定广告类型，用于统计落盘
   */
  public static void reportAdConfigEvent(AdConfigItemBean configItemBean, String adMsg) {
    // An advertiser type or format that has no mapping yields an empty platform string, and that
    // empty string is still reported.
    String adPlatform = resolveAdPlatform(configItemBean.getAdvertiserType(), configItemBean.getAdFormat());
    reportAdFormatEvent(adPlatform, adMsg);
  }

  /**
   * 广告事件
   * platform：广告平台和广告形式
   * adMsg：某个事件的描述
   */
  public static void reportAdFormatEvent(String platform, String adMsg) {
    // Unlike the other reports, the platform goes as its own argument next to the message: to
    // sendEventWithMap on one client and to the three-argument recordEvent on the other.
    UmengAnalytics.get().sendEventWithMap(adFormatEventId, platform, adMsg);
    AiolosAnalytics.get().recordEvent(adFormatEventId, platform, adMsg);
  }

  /**
   * 确认广告平台和广告形式
   */
  private static String resolveAdPlatform(String type, String format) {
    // type must not be null, since a switch on a null String throws NullPointerException. Types
    // "12" and "2" share one branch that then looks at the format, and "13" returns a fixed label
    // whatever the format. For example, type "2" with format "5" yields the label for case "5" in
    // resolveBaiduPlatform, while type "7" yields "".
    switch (type) {
      case "12":
      case "2":
        return resolveBaiduPlatform(format);

      case "13":
        return "GDT_Splash_Native";

      default:
        return "";
    }
  }

  /**
   * 确认百度广告形式
   */
  private static String resolveBaiduPlatform(String format) {
    // Only formats "1" and "5" are mapped; any other format gives "" even when the type matched.
    // format must also be non-null for the same switch reason.
    switch (format) {
      case "1":
        return "Baidu_Splash_Basis";

      case "5":
        return "Baidu_Splash_Native";

      default:
        return "";
    }
  }

  /**
   * 获取网络应用状态字符串
   */
  public static String getNetworkType() {
    // Wi-Fi is checked first, so a device with both Wi-Fi and mobile data active reports "WIFI";
    // "NoNet" is returned only when neither check passes.
    if (NetUtil.isWiFiActive()) {
      return "WIFI";
    } else if (NetUtil.isUseTraffic()) {
      return "MobNet";
    } else {
      return "NoNet";
    }
  }

}
