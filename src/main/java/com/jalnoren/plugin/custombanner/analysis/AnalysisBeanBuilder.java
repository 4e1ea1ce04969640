/*
 * Builds the fixed set of eight analysis beans for one opened ad. There are statuses 1 to 4, each
 * with its matching status sign, and each status appears twice, once with apiTag 1 and once with
 * apiTag 3, all carrying the ad's adId.
 */
package com.jalnoren.plugin.custombanner.analysis;

import com.jalnoren.bean.AnalysisBean;
import com.jalnoren.bean.OpenAppBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

public class AnalysisBeanBuilder {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static List<AnalysisBean> buildAnalysisBeans(OpenAppBean openAppBean) {
        // When the Robust patch hook reports that it handled the call, its result is returned
        // instead of this body.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{openAppBean}, null, changeQuickRedirect, true, "do(OpenAppBean)", new Class[]{OpenAppBean.class}, List.class);
        if (result.isSupported) {
            return (List<AnalysisBean>) result.result;
        }
        List<AnalysisBean> list = new ArrayList<>();
        try {
            AnalysisBean bean = new AnalysisBean();
            bean.status = "1";
            bean.apiTag = "1";
            bean.str1 = AnalysisSigns.SIGN_STATUS_1;
            bean.str2 = openAppBean.adId;
            // Every later bean is cloned from bean or from one of its clones, so it inherits adId
            // and only overrides status, sign or apiTag; bean2, bean4 and bean6 start from apiTag
            // 1.
            AnalysisBean bean1 = bean.clone();
            bean1.apiTag = "3";

            AnalysisBean bean2 = bean.clone();
            bean2.status = "2";
            bean2.str1 = AnalysisSigns.SIGN_STATUS_2;
            AnalysisBean bean3 = bean2.clone();
            bean3.apiTag = "3";

            AnalysisBean bean4 = bean.clone();
            bean4.status = "3";
            bean4.str1 = AnalysisSigns.SIGN_STATUS_3;
            AnalysisBean bean5 = bean4.clone();
            bean5.apiTag = "3";

            AnalysisBean bean6 = bean.clone();
            bean6.status = "4";
            bean6.str1 = AnalysisSigns.SIGN_STATUS_4;
            AnalysisBean bean7 = bean6.clone();
            bean7.apiTag = "3";
            // Adds run only after all eight beans exist, so an earlier exception, such as a null
            // openAppBean at adId, yields an empty list rather than a partial one.
            list.add(bean);
            list.add(bean1);
            list.add(bean2);
            list.add(bean3);
            list.add(bean4);
            list.add(bean5);
            list.add(bean6);
            list.add(bean7);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }
}
