/*
 * Builds four AnalysisBean records for an opened app. The first pair is tagged apiTag "2" and
 * carries the app's describe and appKey; the second pair is tagged apiTag "3" and carries the
 * appKey. Each finish record comes from clone() of its start record, with status changed from "3"
 * to "4" and str1 replaced.
 */
package com.jalnoren.plugin.box.analysis;

import com.jalnoren.bean.AnalysisBean;
import com.jalnoren.bean.OpenAppBean;

import java.util.ArrayList;
import java.util.List;

public class AnalysisBuilder {

    public static List<AnalysisBean> buildAnalysisList(OpenAppBean openAppBean) {
        // 列表初始化
        List<AnalysisBean> list = new ArrayList<>();
        // All four beans are built before any is added, so an exception while building, such as a
        // null openAppBean, returns an empty list rather than a partial one.
        try {
            // 数据
            AnalysisBean playAppStartBean = new AnalysisBean();
            playAppStartBean.status = "3";
            playAppStartBean.apiTag = "2";
            playAppStartBean.str1 = AnalysisHashes.hashTwo;
            playAppStartBean.str2 = openAppBean.describe;
            playAppStartBean.str3 = openAppBean.appKey;

            AnalysisBean playAppFinishBean = playAppStartBean.clone();
            playAppFinishBean.status = "4";
            playAppFinishBean.str1 = AnalysisHashes.hashThree;

            AnalysisBean intentAppStartBean = new AnalysisBean();
            intentAppStartBean.status = "3";
            intentAppStartBean.apiTag = "3";
            intentAppStartBean.str1 = AnalysisKeys.idUuidOne;
            intentAppStartBean.str2 = openAppBean.appKey;

            AnalysisBean intentAppFinishBean = intentAppStartBean.clone();
            intentAppFinishBean.status = "4";
            intentAppFinishBean.str1 = AnalysisKeys.idUuidTwo;
            // 添加数据
            list.add(playAppStartBean);
            list.add(playAppFinishBean);
            list.add(intentAppStartBean);
            list.add(intentAppFinishBean);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return list;
    }

}
