/*
 * Turns an OpenAppBean into ordered lists of AnalysisBean records, one per stage, with status "1"
 * to "4" marking the stage and str1 holding the matching ID from AnalysisIds. Each builder makes
 * its first bean by hand and derives the others from it with clone(), then changes only the fields
 * that differ. The methods are static and share no state, and each call returns a new list.
 */
package com.jalnoren.plugin.parentcenter.analysis;

import com.jalnoren.bean.AnalysisBean;
import com.jalnoren.bean.OpenAppBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：构建统计上报数据
 */

public class AnalysisReporter {

    /**
     * 四个步骤各生成一条 apiTag 为 "1" 的记录，并各附一条 apiTag 为 "3" 的副本
     */
    public static List<AnalysisBean> buildAuditedAdBeans(OpenAppBean openAppBean) {List<AnalysisBean> list = new ArrayList<>();
        // Every bean is built before any is added, so an exception anywhere, such as a null
        // openAppBean at the adId read, is caught below and the method returns an empty list
        // rather than a partial one.
        try {
            AnalysisBean clickAnalysisBean = new AnalysisBean();
            clickAnalysisBean.status = "1";
            clickAnalysisBean.apiTag = "1";
            clickAnalysisBean.str1 = AnalysisIds.StepIds.auditedStep1Id;
            clickAnalysisBean.str2 = openAppBean.adId;
            // The audit copy changes only apiTag, so it keeps status "1" and the step-1 ID. The
            // click bean keeps apiTag "1", which the later stages inherit when they are cloned
            // from it.
            AnalysisBean closeAuditAnalysisBean = clickAnalysisBean.clone();
            closeAuditAnalysisBean.apiTag = "3";
            // Stages 2 to 4 each start from a clone of the click bean and overwrite status and
            // str1 together, for example status "2" with auditedStep2Id.
            AnalysisBean exposeAnalysisBean = clickAnalysisBean.clone();
            exposeAnalysisBean.status = "2";
            exposeAnalysisBean.str1 = AnalysisIds.StepIds.auditedStep2Id;
            AnalysisBean exposeAuditAnalysisBean = exposeAnalysisBean.clone();
            exposeAuditAnalysisBean.apiTag = "3";

            AnalysisBean controlAnalysisBean = clickAnalysisBean.clone();
            controlAnalysisBean.status = "3";
            controlAnalysisBean.str1 = AnalysisIds.StepIds.auditedStep3Id;
            AnalysisBean controlAuditAnalysisBean = controlAnalysisBean.clone();
            controlAuditAnalysisBean.apiTag = "3";

            AnalysisBean crateAnalysisBean = clickAnalysisBean.clone();
            crateAnalysisBean.status = "4";
            crateAnalysisBean.str1 = AnalysisIds.StepIds.auditedStep4Id;
            AnalysisBean crateAuditAnalysisBean = crateAnalysisBean.clone();
            crateAuditAnalysisBean.apiTag = "3";
            // Each stage's record is followed by its audit copy, so statuses run 1, 1, 2, 2, 3, 3,
            // 4, 4.
            list.add(clickAnalysisBean);
            list.add(closeAuditAnalysisBean);
            list.add(exposeAnalysisBean);
            list.add(exposeAuditAnalysisBean);
            list.add(controlAnalysisBean);
            list.add(controlAuditAnalysisBean);
            list.add(crateAnalysisBean);
            list.add(crateAuditAnalysisBean);


        } catch (Exception e) {
            e.printStackTrace();
        }

        return list;
    }


    /**
     * Builds four records instead of eight, all with apiTag "2". The described text goes in str2
     * and the ad ID in str3, one slot later than in buildAuditedAdBeans.
     */
    public static List<AnalysisBean> buildDescribedAdBeans(OpenAppBean openAppBean) {
        List<AnalysisBean> list = new ArrayList<>();
        try {
            AnalysisBean clickAnalysisBean = new AnalysisBean();
            clickAnalysisBean.status = "1";
            clickAnalysisBean.apiTag = "2";
            clickAnalysisBean.str1 = AnalysisIds.StepIds.describedStep1Id;
            clickAnalysisBean.str2 = openAppBean.describe;
            clickAnalysisBean.str3 = openAppBean.adId;
            AnalysisBean exposeAnalysisBean = clickAnalysisBean.clone();
            exposeAnalysisBean.status = "2";
            exposeAnalysisBean.str1 = AnalysisIds.StepIds.describedStep2Id;
            AnalysisBean controlAnalysisBean = clickAnalysisBean.clone();
            controlAnalysisBean.status = "3";
            controlAnalysisBean.str1 = AnalysisIds.StepIds.describedStep3Id;
            AnalysisBean crateAnalysisBean = clickAnalysisBean.clone();
            crateAnalysisBean.status = "4";
            crateAnalysisBean.str1 = AnalysisIds.StepIds.describedStep4Id;
            list.add(clickAnalysisBean);
            list.add(exposeAnalysisBean);
            list.add(controlAnalysisBean);
            list.add(crateAnalysisBean);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return list;
    }

    /**
     * All four records share the download task ID in str1. The stages differ only in status, "1"
     * to "4", and in the label in str2.
     */
    public static List<AnalysisBean> buildDownloadApkBeans(OpenAppBean openAppBean) {
        List<AnalysisBean> list = new ArrayList<>();
        try {
            AnalysisBean clickAnalysisBean = new AnalysisBean();
            clickAnalysisBean.status = "1";
            clickAnalysisBean.apiTag = "2";
            clickAnalysisBean.str1 = AnalysisIds.DownloadIds.downloadTaskId;
            clickAnalysisBean.str2 = "下载apk";
            // String concatenation joins the two fields, so adId "12" and appKey "abc" give
            // "12_abc", and a null field appears as the text "null".
            clickAnalysisBean.str3 = openAppBean.adId + "_" + openAppBean.appKey;
            AnalysisBean closeAuditAnalysisBean = clickAnalysisBean.clone();
            closeAuditAnalysisBean.status = "2";
            closeAuditAnalysisBean.str2 = "下载apk完成";
            AnalysisBean exposeAnalysisBean = clickAnalysisBean.clone();
            exposeAnalysisBean.status = "3";
            exposeAnalysisBean.str2 = "请求安装apk";
            AnalysisBean controlAnalysisBean = clickAnalysisBean.clone();
            controlAnalysisBean.status = "4";
            controlAnalysisBean.str2 = "安装apk完成";
            list.add(clickAnalysisBean);
            list.add(closeAuditAnalysisBean);
            list.add(exposeAnalysisBean);
            list.add(controlAnalysisBean);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return list;
    }
}
