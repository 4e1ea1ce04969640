/*
 * Builds a fixed set of four status records for an app key and sends two analytics events, each to
 * two analytics backends at once. Every public method first asks PatchProxy whether an installed
 * patch handles the call and, if so, returns that result without running the body.
 */
package com.jalnoren.plugin.notification.analytics;

import com.jalnoren.analytics.AiolosAnalytics;
import com.jalnoren.app.App;
import com.jalnoren.bean.AnalysisBean;
import com.jalnoren.bean.OpenAppBean;
import com.jalnoren.umeng.UmengAnalytics;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

public class AnalysisReporter {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static List<AnalysisBean> buildAnalysisList(OpenAppBean openAppBean) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{openAppBean}, null, changeQuickRedirect, true, "do(OpenAppBean)", new Class[]{OpenAppBean.class}, List.class);
        if (proxy.isSupported) {
            return (List) proxy.result;
        }
        // Returned even on failure, so callers get an empty list rather than null if openAppBean
        // is null or cloning throws; the adds run only after all clones succeed, so the list holds
        // all four records or none.
        List<AnalysisBean> analysisBeenList = new ArrayList<>();
        try {
            AnalysisBean bean1 = new AnalysisBean();
            bean1.status = "1";
            bean1.apiTag = "1";
            bean1.str1 = StatusKeys.STATUS_1_KEY;
            bean1.str2 = openAppBean.appKey;
            // Each clone starts from bean1, inheriting apiTag "1" and the app key in str2, and
            // then overrides only status and str1.
            AnalysisBean bean2 = bean1.clone();
            bean2.status = ("2");
            bean2.str1 = StatusKeys.STATUS_2_KEY;
            AnalysisBean bean3 = bean1.clone();
            bean3.status = ("3");
            bean3.str1 = StatusKeys.STATUS_3_KEY;
            AnalysisBean bean4 = bean1.clone();
            bean4.status = ("4");
            bean4.str1 = StatusKeys.STATUS_4_KEY;
            analysisBeenList.add(bean1);
            analysisBeenList.add(bean2);
            analysisBeenList.add(bean3);
            analysisBeenList.add(bean4);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return analysisBeenList;
    }

    public static void reportEventWithData(String key1) {
        if (PatchProxy.proxy(new Object[]{key1}, null, changeQuickRedirect, true, "do(String)", new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        String secId = EventCodes.SECONDARY_EVENT_ID;
        // The secondary event carries the host package name and key1 as data, sent the same way to
        // both backends.
        AiolosAnalytics.get().recordEvent(secId, App.get().packName, key1);
        UmengAnalytics.get().sendEventWithMap(secId, App.get().packName, key1);
    }

    public static void reportEvent() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "do()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        String priId = EventCodes.PRIMARY_EVENT_ID;
        AiolosAnalytics.get().recordEvent(priId);
        UmengAnalytics.get().sendEvent(priId);
    }
}
