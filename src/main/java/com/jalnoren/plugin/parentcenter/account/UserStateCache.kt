/*
 * Holds process-wide state flags on a singleton and derives the baby's age from the birthday that
 * AccountManager returns. ageLabel and ageBucket both check login state and baby info first,
 * convert the stored birthday to milliseconds and pass it to calculateAge. resetFlags clears the
 * flags but leaves the age-related ones alone while logged out.
 */
package com.jalnoren.plugin.parentcenter.account

import java.util.Calendar
import java.util.Date

/**
 * 用户状态缓存
 *
 * 保存各类状态标志，并根据宝宝生日计算年龄。
 */
object UserStateCache {
    var ageSynced: Boolean = false

    var lastTimestamp: Long = 0

    var splashShown: Boolean = false

    var loggedInChecked: Boolean = false

    var birthdayChecked: Boolean = false

    var loginPromptShown: Boolean = false

    var ageDialogShown: Boolean = false

    var dialogShown: Boolean = false

    var ucenterLoaded: Boolean = false

    var babyInfoLoaded: Boolean = false

    var userChecked: Boolean = false

    var rewardShown: Boolean = false

    // ==================== 缓存访问 ====================
    val ageLabel: String
        get() {
            if (AccountManager.isLoggedIn()) {
                val baby = AccountManager.getBabyInfo()
                // A logged-in user without baby info gets 登录未填, while a logged-out user gets 未登录.
                if (baby == null) {
                    return "登录未填"
                }
                val age = if (baby.birthday > 0) {
                    // The birthday is multiplied by 1000, from seconds to milliseconds; a
                    // non-positive birthday counts as age 0, which gives 登录_0岁.
                    calculateAge(baby.birthday * 1000)
                } else 0
                // For example, an age of 8 gives 登录_6+岁 and an age of 3 gives 登录_3岁.
                return if (age > 6) "登录_6+岁" else "登录_${age}岁"
            } else {
                return "未登录"
            }
        }

    /**
     * 年龄桶值
     *
     * ```
     * -1 : 未登录或无宝宝信息
     * 0~6 : 宝宝年龄（大于 6 岁记为 6）
     * ```
     */
    val ageBucket: Int
        get() {
            if (AccountManager.isLoggedIn()) {
                val baby = AccountManager.getBabyInfo()
                if (baby != null) {
                    val age = if (baby.birthday > 0) {
                        calculateAge(baby.birthday * 1000)
                    } else 0
                    return if (age > 6) 6 else age
                }
            }
            return -1
        }

    /**
     * 重置状态标志
     *
     * [ageSynced] 与 [birthdayChecked] 仅在已登录时重置，[lastTimestamp] 不重置。
     */
    fun resetFlags() {
        // 计算年龄标签，结果未使用
        ageLabel
        // Each guard only skips writing a flag that is already false, so every flag handled here
        // ends up false.
        if (dialogShown) dialogShown = false
        if (loginPromptShown) loginPromptShown = false
        if (ageDialogShown) ageDialogShown = false
        if (loggedInChecked) loggedInChecked = false
        if (splashShown) splashShown = false
        if (userChecked) userChecked = false
        if (ucenterLoaded) ucenterLoaded = false
        if (babyInfoLoaded) babyInfoLoaded = false
        if (AccountManager.isLoggedIn()) {
            if (ageSynced) ageSynced = false
            if (birthdayChecked) birthdayChecked = false
        }
        if (rewardShown) rewardShown = false
    }

    /** 计算年龄（根据毫秒时间戳） */
    fun calculateAge(timestamp: Long): Int {
        val birthDate = Date(timestamp)
        val now = Calendar.getInstance()
        // A birthday after the current time gives 0 instead of a negative age.
        if (now.time.before(birthDate)) {
            return 0
        }

        val nowYear = now.get(Calendar.YEAR)
        val nowMonth = now.get(Calendar.MONTH)
        val nowDay = now.get(Calendar.DAY_OF_MONTH)

        // The current date fields are read before this line because the same Calendar is reused
        // for the birth date.
        now.time = birthDate
        val birthYear = now.get(Calendar.YEAR)
        val birthMonth = now.get(Calendar.MONTH)
        val birthDay = now.get(Calendar.DAY_OF_MONTH)

        var age = nowYear - birthYear
        // Subtracts one when this year's birthday has not come yet: with a year difference of 5,
        // current month 2 day 10 and birth month 2 day 15 give 4, birth month 5 gives 4, and birth
        // month 1 gives 5.
        if (nowMonth <= birthMonth) {
            if (nowMonth == birthMonth) {
                if (nowDay < birthDay) {
                    age--
                }
            } else {
                age--
            }
        }
        return age
    }
}
