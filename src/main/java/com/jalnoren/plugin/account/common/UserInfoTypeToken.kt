package com.jalnoren.plugin.account.common

import com.jalnoren.plugin.account.bean.UserInfoBean
import com.google.gson.reflect.TypeToken

/**
 * 用户信息gson转换类型鉴定器
 */
class UserInfoTypeToken : TypeToken<UserInfoBean>()
