/*
 * Builds lists of AnalysisBean tracking events from an OpenAppBean, taking their str1 ids from
 * AnalysisEventIds. Both builders set status "1" to "4" in stage order. All adds come after every
 * bean is built, so any exception, for example a null argument, prints a stack trace and returns
 * an empty list.
 */
package com.jalnoren.bbmodule.system.analysis;

import com.jalnoren.bean.AnalysisBean;
import com.jalnoren.bean.OpenAppBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述:监测埋点,描述里边的开始App
 */
public class OpenAppTrackerEvents {

    /**
     * 构建开屏描述的阶段埋点事件实体
     *
     * @param beans 开始App实体类
     */
    public static List<AnalysisBean> buildDescribeEvents(OpenAppBean beans) {
        List<AnalysisBean> onlyDescribe = new ArrayList<>();
        try {
            //开始
            AnalysisBean pre = new AnalysisBean();
            pre.status = "1";
            pre.apiTag = "1";
            pre.str1 = AnalysisEventIds.stageOneId;
            pre.str2 = beans.describe;

            AnalysisBean next1 = pre.clone();
            next1.status = "2";
            next1.str1 = AnalysisEventIds.stageTwoId;

            AnalysisBean next2 = pre.clone();
            next2.status = "3";
            next2.str1 = AnalysisEventIds.stageThreeId;

            AnalysisBean last = pre.clone();
            last.status = "4";
            last.str1 = AnalysisEventIds.stageFourId;

            //开始App
            AnalysisBean appOne = new AnalysisBean();
            appOne.status = "2";
            appOne.apiTag = "3";
            appOne.str1 = AnalysisEventIds.stageTwoId;
            appOne.str2 = beans.appKey;

            AnalysisBean appLast = appOne.clone();
            appLast.status = "4";
            appLast.str1 = AnalysisEventIds.stageFourId;

            // Order is the four stage beans by status, then the two apiTag "3" beans, six in all.
            onlyDescribe.add(pre);
            onlyDescribe.add(next1);
            onlyDescribe.add(next2);
            onlyDescribe.add(last);

            onlyDescribe.add(appOne);
            onlyDescribe.add(appLast);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return onlyDescribe;
    }

    /**
     * 构建十六进制编码埋点事件实体
     *
     * @param beans 开始App实体类
     */
    public static List<AnalysisBean> buildHexEvents(OpenAppBean beans) {
        List<AnalysisBean> analysisBeans = new ArrayList<>();
        try {
            //主流程
            AnalysisBean start = new AnalysisBean();
            start.status = "1";
            start.apiTag = "1";
            start.str1 = AnalysisEventIds.startHexId;
            start.str2 = beans.appKey;

            AnalysisBean pause = start.clone();
            pause.status = "2";
            pause.str1 = AnalysisEventIds.pauseHexId;

            AnalysisBean resume = start.clone();
            resume.status = "3";
            resume.str1 = AnalysisEventIds.resumeHexId;

            AnalysisBean finish = start.clone();
            finish.status = "4";
            finish.str1 = AnalysisEventIds.finishHexId;

            analysisBeans.add(start);
            analysisBeans.add(pause);
            analysisBeans.add(resume);
            analysisBeans.add(finish);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return analysisBeans;
    }
}
