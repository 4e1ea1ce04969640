package com.jalnoren.plugin.account.common

import com.jalnoren.plugin.account.bean.UcenterBean
import com.google.gson.reflect.TypeToken

/**
 * 用户个性化信息gson转换类型鉴定器
 */
class UcenterTypeToken : TypeToken<UcenterBean>()
