/*
 * Builds the reporting pieces for opening an app update link. reportState sends one analytics
 * event, and its event id depends on BusinessMarketUtil.checkDownloadMarket(). createOpenAppBean
 * fills an OpenAppBean with the given URL, this app's package identity and four AnalysisBean
 * entries that run from download request to install completion.
 */
package com.jalnoren.plugin.babybusupdate.analytics

import com.jalnoren.app.App
import com.jalnoren.bean.AnalysisBean
import com.jalnoren.bean.OpenAppBean
import com.jalnoren.umeng.UmengAnalytics
import com.jalnoren.utils.BusinessMarketUtil
import java.util.ArrayList

object OpenAppTracker {
    private const val MARKET_EVENT = "850859751F51C1E717DB09B81A563F91"
    private const val DEFAULT_EVENT = "D76AD032E88F1E410DE5EEF9217E7586"

    fun reportState(state: String) {
        UmengAnalytics.get().sendEvent(if (BusinessMarketUtil.checkDownloadMarket()) MARKET_EVENT else DEFAULT_EVENT, state)
    }

    fun createOpenAppBean(url: String): OpenAppBean {
        val bean = OpenAppBean()
        bean.type = "36"
        bean.url = url
        bean.appKey = App.get().packageName
        bean.appName = App.get().packName
        bean.analysisBeanList = buildAnalysisList()
        return bean
    }

    private fun buildAnalysisList(): List<AnalysisBean> {
        val list = ArrayList<AnalysisBean>()

        val analysisBean1 = AnalysisBean()
        analysisBean1.status = "1"
        analysisBean1.apiTag = "1"
        analysisBean1.str1 = DEFAULT_EVENT
        analysisBean1.str2 = "请求下载"
        list.add(analysisBean1)

        // Later entries are cloned from the first, so apiTag and str1 carry over and only status
        // and str2 change. Statuses go "1" to "4" in list order.
        val analysisBean2 = analysisBean1.clone()
        analysisBean2.status = "2"
        analysisBean2.str2 = "下载完成"
        list.add(analysisBean2)

        val analysisBean3 = analysisBean1.clone()
        analysisBean3.status = "3"
        analysisBean3.str2 = "请求安装"
        list.add(analysisBean3)

        val analysisBean4 = analysisBean1.clone()
        analysisBean4.status = "4"
        analysisBean4.str2 = "安装完成"
        list.add(analysisBean4)

        return list
    }

}
