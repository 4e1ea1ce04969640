/*
 * Carries the List<OtherScoreBean> type that Gson needs to parse stored score JSON.
 */
package com.jalnoren.plugin.parentcenter.cache

import com.jalnoren.plugin.parentcenter.bean.OtherScoreBean
import com.google.gson.reflect.TypeToken

internal class OtherScoreTypeToken : TypeToken<List<OtherScoreBean>>()
