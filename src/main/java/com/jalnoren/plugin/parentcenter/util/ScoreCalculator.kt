/*
 * Combines three partial scores, for age gap, play count and play time, into one rounded integer
 * score.
 */
package com.jalnoren.plugin.parentcenter.util

import com.jalnoren.utils.LogUtil

/**
 * 游戏得分计算类
 */
class ScoreCalculator {

    /**
     * 计算得分
     * @param appCourseAge 产品年龄
     * @param userAge 用户年龄
     * @param playTime 游戏时长
     * @param playCount 游戏次数
     * @return 最终得分
     */
    fun calculateScore(appCourseAge: Int, userAge: Int, playTime: Long, playCount: Int): Int {
        // 年龄打分
        val ageScore = calculateAgeScore(appCourseAge, userAge)
        // 游戏次数打分
        val countScore = calculateCountScore(playCount.toFloat())
        // 游戏时长打分
        val timeScore = calculatePlayTimeScore(playTime)
        // 最终得分
        var finalScore = ageScore + countScore + timeScore
        // Any positive total below 1 is raised to 1, so nonzero play never rounds down to 0.
        if (finalScore < 1f && finalScore > 0f) {
            finalScore = 1f
        }
        // 四舍五入最终得分
        val pcPlayScore = Math.round(finalScore)
        // 打印得分情况
        LogUtil.e(" 产品年龄 $appCourseAge 用户年龄 $userAge 游戏时长 $playTime 游戏次数 $playCount 年龄得分 ${calculateAgeScore(appCourseAge, userAge)} 游戏次数得分 ${calculateCountScore(playCount.toFloat())} 游戏时长得分 ${calculatePlayTimeScore(playTime)} 最终游戏得分 $pcPlayScore")
        return pcPlayScore
    }

    /**
     * 计算年龄得分
     * @param appCourseAge 产品年龄
     * @param userAge 用户年龄
     * @return 年龄得分
     */
    private fun calculateAgeScore(appCourseAge: Int, userAge: Int): Long {
        // Only a course age above the user age scores: e.g. 10 and 4 give 6 × 0.3 = 1.8, rounded
        // to 2.
        val age = appCourseAge - userAge
        if (age <= 0) return 0
        return Math.round(age * 0.3f).toLong()
    }

    /**
     * 计算游戏时长分数
     */
    private fun calculatePlayTimeScore(playTime: Long): Float {
        // Rises as sqrt(playTime / 90) below 360 and caps at 2 from 360 on: 90 gives 1, 359 gives
        // about 2.
        return if (playTime <= 0) {
            0f
        } else if (playTime < 6 * 60) {
            Math.sqrt((playTime / (5 * 18f)).toDouble()).toFloat()
        } else {
            2f
        }
    }

    /**
     * 计算游戏次数分数
     */
    private fun calculateCountScore(score: Float): Float {
        // Zero plays score 0; otherwise the score falls toward 1/3 as the count grows: 1 play
        // gives 2, 5 plays give 2/3.
        if (score == 0f) return 0f
        return (5 / 3f) / score + (1 / 3f)
    }
}
