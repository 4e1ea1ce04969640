/*
 * Counts the courses of one age group whose apps' summed play times are greater than 90 * 60,
 * taking each app's time from GameTimeCache by app_key. The helpers below compare a time with
 * 5400, 3600 or 1800.
 */
package com.jalnoren.plugin.parentcenter.education

import com.jalnoren.plugin.parentcenter.cache.CourseCache
import com.jalnoren.plugin.parentcenter.cache.GameTimeCache
import com.jalnoren.utils.LogUtil

/**
 * 课程教育目标计算工具类。
 * 根据游戏时长统计判断课程目标完成情况。
 */
object CourseGoalCalculator {

    /**
     * 统计指定年龄段下已完成教育目标的课程数量。
     * 完成条件：课程内所有游戏累计时间 > 90分钟
     *
     * @param age 年龄段标识
     * @return 已完成教育目标的课程数量
     */
    fun countGoalCompletions(age: String): Int {
        // A null course list gives 0 without loading any game times.
        val courses = CourseCache.getCoursesByAge(age) ?: return 0
        var count = 0
        GameTimeCache.loadGameTotalTimes()
        for (course in courses) {
            // The total is stored on the course object, so it is reset here; otherwise a second
            // call would add onto the first sum.
            course.allAppGameTime = 0L
            course.app_list?.forEach { app ->
                app?.let {
                    val gameTime = GameTimeCache.getGameTimeBean(it.app_key)
                    LogUtil.e("getGoalCompleteNum ${it.app_key} " + (gameTime != null))
                    if (gameTime != null) {
                        course.allAppGameTime += gameTime.gameTime
                    }
                }
            }
            // The comparison is strict, so a total of exactly 5400 does not count as complete.
            if (isOverNinetyMinutes(course.allAppGameTime)) {
                count++
            }
        }
        return count
    }

    /** 游戏时长是否超过90分钟 */
    fun isOverNinetyMinutes(gameTime: Long) = gameTime > 90 * 60L

    /** 游戏时长是否超过1小时 */
    fun isOverOneHour(gameTime: Long) = gameTime > 60 * 60L

    /** 游戏时长是否超过半小时 */
    fun isOverHalfHour(gameTime: Long) = gameTime > 30 * 60L
}
