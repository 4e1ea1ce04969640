package com.jalnoren.plugin.parentcenter.cache

import android.text.TextUtils
import com.jalnoren.plugin.parentcenter.bean.MilestoneBean
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * 描述：里程碑缓存
 */
object MilestoneCache : KeyChainCache("dis.b") {

    fun getMilestones(): Map<String, MilestoneBean>? {
        val milestoneMapType = MilestoneMapType().type
        val json = getValue("DATA_MILESTONE_V1", "")
        return json?.let {
            // Checks the outer json, which here is the same string as it.
            if (!TextUtils.isEmpty(json))
                Gson().fromJson<Map<String, MilestoneBean>>(it, milestoneMapType)
            else null
        }
    }

    /**
     * 存储里程碑
     */
    fun saveMilestones(map: Map<String, MilestoneBean>?) {
        // A null map is stored as an empty string, which getMilestones later reads back as null.
        this.setValue("DATA_MILESTONE_V1", if (map != null) Gson().toJson(map) else "")
    }

    class MilestoneMapType : TypeToken<Map<String, MilestoneBean>>()

}
