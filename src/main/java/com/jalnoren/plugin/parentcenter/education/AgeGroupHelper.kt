/*
 * Maps the age keys "1" to "5" to a range label, a goal label and a card image, and any other key
 * falls back to the first entry. The two label lists are filled by the first call that finds them
 * empty and are reused by every later call.
 */
package com.jalnoren.plugin.parentcenter.education

import com.jalnoren.plugin.parentcenter.R

/**
 * 年龄段数据辅助类，统一管理不同key对应的各类展示数据
 */
object AgeGroupHelper {

    private val ageRanges = mutableListOf<String>()
    private val goalLabels = mutableListOf<String>()

    // key
    private val key1 = "1"
    private val key2 = "2"
    private val key3 = "3"
    private val key4 = "4"
    private val key5 = "5"

    /**
     * Both branches pick the same index, and the first one only fills the list beforehand. For
     * example, "3" gives "3-4岁", while "7" or "" gives "0-2岁".
     */
    fun getAgeRange(age: String) = if(ageRanges.isEmpty()) {
        // 年龄范围
        ageRanges.add("0-2岁")
        ageRanges.add("2-3岁")
        ageRanges.add("3-4岁")
        ageRanges.add("4-5岁")
        ageRanges.add("5+岁")
        when (age) {
            key1 -> ageRanges[0]
            key2 -> ageRanges[1]
            key3 -> ageRanges[2]
            key4 -> ageRanges[3]
            key5 -> ageRanges[4]
            else -> ageRanges[0]
        }
    } else {
        when (age) {
            key1 -> ageRanges[0]
            key2 -> ageRanges[1]
            key3 -> ageRanges[2]
            key4 -> ageRanges[3]
            key5 -> ageRanges[4]
            else -> ageRanges[0]
        }
    }

    /**
     * All five goal labels hold the same text, so every key gives "教育目标".
     */
    fun getAgeGoal(age: String) = if(goalLabels.isEmpty()) {
        // 每个年龄段的教育目标标签
        goalLabels.add("教育目标")
        goalLabels.add("教育目标")
        goalLabels.add("教育目标")
        goalLabels.add("教育目标")
        goalLabels.add("教育目标")
        when (age) {
            key1 -> goalLabels[0]
            key2 -> goalLabels[1]
            key3 -> goalLabels[2]
            key4 -> goalLabels[3]
            key5 -> goalLabels[4]
            else -> goalLabels[0]
        }
    } else {
        when (age) {
            key1 -> goalLabels[0]
            key2 -> goalLabels[1]
            key3 -> goalLabels[2]
            key4 -> goalLabels[3]
            key5 -> goalLabels[4]
            else -> goalLabels[0]
        }
    }

    /**
     * Returns a mipmap resource id directly, with no list to fill, and unknown keys get
     * age_card_1.
     */
    fun getAgeCardRes(age: String) = when (age) {
        key1 -> R.mipmap.age_card_1
        key2 -> R.mipmap.age_card_2
        key3 -> R.mipmap.age_card_3
        key4 -> R.mipmap.age_card_4
        key5 -> R.mipmap.age_card_5
        else -> R.mipmap.age_card_1
    }
}
