package com.jalnoren.plugin.babybusupdate.bean

/**
 * 更新数据；image 与 folderPath 在下载后改为本地路径
 */
class UpdateDataBean {
    var isUpdate: Boolean = false
    var isForce: Boolean = false
    var imageUpdateTime: String? = null
    var appUrl: String = ""
    var image: String? = null
    var folderPath: String = ""
}
