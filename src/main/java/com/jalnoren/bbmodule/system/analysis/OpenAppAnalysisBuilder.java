/*
 * Turns an OpenAppBean into eight tracking beans covering download start, download complete,
 * install start and install complete, with status "1" to "4". Each stage gives a pair in list
 * order: the bean with apiTag "1", then a clone with apiTag "3". str1 carries that stage's key
 * from the app, and the base bean sets str2 to app.appKey.
 */
package com.jalnoren.bbmodule.system.analysis;

import com.jalnoren.bean.AnalysisBean;
import com.jalnoren.bean.OpenAppBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述:开屏App相关的监测埋点
 */
public class OpenAppAnalysisBuilder {
    public static List<AnalysisBean> buildOpenAppEvents(OpenAppBean app) {
        List<AnalysisBean> analysisBeans = new ArrayList<>();
        try {
            //开始下载
            AnalysisBean one = new AnalysisBean();
            one.status = "1";
            one.apiTag = "1";
            one.str1 = app.downloadKey;
            one.str2 = app.appKey;

            // The "Ex" beans are clones whose only change is apiTag "3".
            AnalysisBean oneEx = one.clone();
            oneEx.apiTag = "3";

            //下载完成
            AnalysisBean two = one.clone();
            two.status = "2";
            two.str1 = app.downloadCompleKey;

            AnalysisBean twoEx = two.clone();
            twoEx.apiTag = "3";

            //开始安装
            AnalysisBean three = one.clone();
            three.status = "3";
            three.str1 = app.installKey;

            AnalysisBean threeEx = three.clone();
            threeEx.apiTag = "3";

            //安装完成
            AnalysisBean four = one.clone();
            four.status = "4";
            four.str1 = app.installCompleKey;

            AnalysisBean fourEx = four.clone();
            fourEx.apiTag = "3";

            //汇集
            analysisBeans.add(one);
            analysisBeans.add(oneEx);

            analysisBeans.add(two);
            analysisBeans.add(twoEx);

            analysisBeans.add(three);
            analysisBeans.add(threeEx);

            analysisBeans.add(four);
            analysisBeans.add(fourEx);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return analysisBeans;
    }

}
