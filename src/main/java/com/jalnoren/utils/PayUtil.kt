package com.jalnoren.utils

/**
 * 付费开关
 */
object PayUtil {

    /** 广告开关接口下发的“付费去广告”开关（"pay4ad_state"）为 "1" */
    fun isPayOpen(): Boolean {
        return "1" == SpUtil.getString("pay4ad_state", "0")
    }
}
