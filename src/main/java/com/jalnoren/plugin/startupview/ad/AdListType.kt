package com.jalnoren.plugin.startupview.ad

import com.jalnoren.bean.ADMediaBean
import com.google.gson.reflect.TypeToken

/**
 * Gson 反序列化的 TypeToken，用于将广告 JSON 解析为 List<ADMediaBean>。
 */
class AdListType internal constructor() : TypeToken<List<ADMediaBean>>()
