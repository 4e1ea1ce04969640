package com.jalnoren.plugin.account.common

import com.jalnoren.plugin.account.bean.BabyInfoBean
import com.google.gson.reflect.TypeToken

/**
 * 宝宝信息gson转换类型鉴定器
 */
class BabyInfoTypeToken : TypeToken<BabyInfoBean>()
