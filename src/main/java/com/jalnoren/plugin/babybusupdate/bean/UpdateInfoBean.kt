package com.jalnoren.plugin.babybusupdate.bean

/**
 * 强制更新接口的返回："1" 表示成功，data 只用第一项
 */
class UpdateInfoBean {
    var status: String? = null
    var data: List<UpdateDataBean>? = null
}
