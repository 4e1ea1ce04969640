/*
 * Turns locally cached per-app play-time records into per-subject ability scores for upload, and
 * keeps milestone records and parent-facing log entries up to date. uploadAbility reads
 * GameTimeRecordCache, skips the game still in progress, and clears short or non-course records.
 * It scores the remaining course records with ScoreCalculator into subject_1 to subject_5 of
 * UploadCounrseInfoData, then sends the JSON through UpdateAbilityService or directly through the
 * API with UploadObserver. The uploading flag links refreshAbility and uploadAbility, and
 * pendingExit links reportAppExit and flushPendingExit. Milestones live in MilestoneCache as one
 * map keyed by keyPrefix plus unit id, always read, changed and saved back whole.
 */
package com.jalnoren.plugin.parentcenter.education

import android.content.Intent
import android.os.Build
import com.jalnoren.app.App
import com.jalnoren.plugin.parentcenter.account.AccountManager
import com.jalnoren.plugin.parentcenter.api.ParentCenterApiHolder
import com.jalnoren.plugin.parentcenter.bean.AppBean
import com.jalnoren.plugin.parentcenter.bean.MilestoneBean
import com.jalnoren.plugin.parentcenter.bean.UploadCounrseInfoData
import com.jalnoren.plugin.parentcenter.cache.GameTimeRecordCache
import com.jalnoren.plugin.parentcenter.cache.LogCache
import com.jalnoren.plugin.parentcenter.cache.MilestoneCache
import com.jalnoren.plugin.parentcenter.cache.OtherScoreCache
import com.jalnoren.plugin.parentcenter.cache.UsageDataCache
import com.jalnoren.plugin.parentcenter.service.UpdateAbilityService
import com.jalnoren.plugin.parentcenter.util.ScoreCalculator
import com.jalnoren.utils.ApkUtil
import com.jalnoren.utils.DateUtil
import com.jalnoren.utils.LogUtil
import com.jalnoren.utils.UserUtil
import com.google.gson.Gson
import java.util.Date
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.atomic.AtomicReference
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * 能力值提交器
 */
object AbilityUploader {
    val tag = "abe_"
    /**
     * Set by refreshAbility before it calls uploadAbility, and cleared in uploadAbility only when
     * no record qualifies for upload; the upload branches of uploadAbility leave it set.
     */
    var uploading = false
    /**
     * 创建里程碑维度
     *
     * @param courseName 课程名字
     * @param lessonName 课程单元名字
     * @param unitId 课程单元playId
     * @param unitApps 课程单元包含的app
     */
    fun createMilestone(unitId: String,
                        courseName: String?,
                        lessonName: String?,
                        unitApps: List<AppBean>?): MilestoneBean? {
        // Null means nothing was created, either because the unit has no apps or because a
        // milestone for the unit already exists; it does not signal an error.
        if (unitApps != null && unitApps.isNotEmpty()) {
            // Copied into a mutable map so the new entry can be added and the whole map saved
            // back.
            val milestones = MilestoneCache.getMilestones()?.toMutableMap() ?: mutableMapOf<String, MilestoneBean>()
            // Keys are keyPrefix plus unitId, so unit "123" is stored as "ae_123"; an existing
            // milestone is never overwritten.
            if (milestones["$keyPrefix$unitId"] != null) {
                return null
            } else {
                val milestone = MilestoneBean()
                milestone.unitId = unitId
                // Stored in seconds, not milliseconds.
                milestone.updateTime = System.currentTimeMillis() / 1000
                // Created already in effect, so the completion log in addAppTime, which fires only
                // on a false-to-true change, never fires for milestones made here.
                milestone.takeEffect = true
                milestone.message = "宝宝已完成[$courseName][$lessonName]的学习，可以给宝宝更多的表扬和奖励噢。"
                milestone.advancedMsg = " 完成 [$courseName] [$lessonName] 课程的学习"

                for (app in unitApps) {
                    // Every app of the unit starts with zero accumulated time.
                    milestone.addUnitApp(app.app_key, 0)
                }

                milestones["$keyPrefix$unitId"] = milestone
                MilestoneCache.saveMilestones(milestones)

                return milestone
            }
        } else {
            return null
        }
    }


    /**
     * 添加应用使用时间
     *
     * @param unitId 课程单元playId
     * @param packName 对应的包名
     * @param useTime 使用的时间
     */
    private fun addAppTime(unitId: String, packName: String, useTime: Long) {
        // The milestone objects are changed in place and the same map is saved back below.
        val milestones = MilestoneCache.getMilestones() ?: mutableMapOf<String, MilestoneBean>()
        val milestone = milestones["$keyPrefix$unitId"]
        if (milestone != null) {
            // Counts the unit's apps whose accumulated time is now above threshold.
            var finish = 0
            for (app in milestone.getApps()) {
                if (app.packName == packName) {
                    // Every entry with a matching package name gets the time added.
                    app.time = app.time + useTime
                }
                // The comparison is strict: 250 plus 60 gives 310 and counts, but exactly 300 does
                // not.
                if (threshold < app.time) {
                    finish++
                }
            }

            // The milestone completes only when every app has passed the threshold; an empty app
            // list gives 0 == 0 and completes at once.
            if (finish == milestone.getApps().size) {
                // Stamps the time and logs only on the change to in effect, so later calls on a
                // completed milestone add no repeated log entries.
                if (!milestone.takeEffect) {
                    milestone.updateTime = System.currentTimeMillis() / 1000
                    LogCache.addLog(LogCache.getLevelHigh(), milestone.message)
                }
                milestone.takeEffect = true
            }

            // Saved on every call for a known unit, even when no app matched packName.
            MilestoneCache.saveMilestones(milestones)
        }
    }

    /**
     * 里程碑有效时间阈值 秒
     */
    val threshold = 300
    val keyPrefix = "ae_"

    /**
     * 定时器
     */
    private var timer: Timer? = null
    private var timerTask: TimerTask? = null
    /**
     * Delay of 30 seconds, used once per startTimer call.
     */
    val delayMillis: Long = 30000

    /**
     * 开启定时器，[delayMillis]毫秒后执行[RefreshTask]
     */
    fun startTimer() {
        // schedule(task, delay) runs RefreshTask a single time on the Timer's own thread; it does
        // not repeat.
        timer = Timer()
        timerTask = RefreshTask()
        timer!!.schedule(timerTask, delayMillis)
    }

    /**
     * 停止定时器
     */
    fun stopTimer() {
        // Cancels and clears both references so a later startTimer starts fresh; it does nothing
        // when no timer was started.
        if (timer != null) {
            timer!!.cancel()
            timer = null
        }
        if (timerTask != null) {
            timerTask!!.cancel()
            timerTask = null
        }
    }

    /**
     * 提交能力值
     *
     * @param fromService 是否从service调用
     */
    fun uploadAbility(fromService: Boolean) {
        var mLog = "提交能力值数据"
        LogUtil.e("pc", mLog)
        //未登录，直接跳过
        if (!AccountManager.isLoggedIn()) {
            mLog = "未登录，不提交能力值数据"
            LogUtil.e("pc", mLog)
            return
        }

        // 计算年龄
        val babyInfo = AccountManager.getBabyInfo()
        // The birthday is kept in seconds and converted to milliseconds for calculateAge; a
        // missing or non-positive birthday gives age 0.
        val age = if (babyInfo == null || babyInfo.birthday <= 0) {
            0
        } else {
            UserUtil.calculateAge(babyInfo.birthday * 1000)
        }
        // 获取次数数据
        val countBeans = UsageDataCache.getQuantitativeTable()
        var schoolCount = 0
        var langCount = 0
        var mathCount = 0
        var artCount = 0
        var lifeCount = 0
        // Seeds the running per-subject counts passed to calculateScore, but only when the table
        // has exactly five entries; index 0 to 3 feed type codes "1" to "4" and index 4 feeds "5".
        if (countBeans != null && countBeans.size == 5) {
            schoolCount = countBeans[4].count
            langCount = countBeans[0].count
            mathCount = countBeans[1].count
            artCount = countBeans[2].count
            lifeCount = countBeans[3].count
        }

        // 构建提交数据
        val params = UploadCounrseInfoData()
        // 本次提交的记录
        val uploadedRecordList = AtomicReference<MutableList<Long>?>(mutableListOf())
        val gameTimes = GameTimeRecordCache.loadGameTimes()
        if (gameTimes != null) {
            val removeRecordList = mutableListOf<Long>()
            var curGameStartTime: Long = 0
            // With no game in progress the value stays 0, so only a record keyed 0 would be
            // skipped.
            if (GameTimeRecordCache.getCurrentGameTime() != null) {
                curGameStartTime = GameTimeRecordCache.getCurrentGameTime()!!.startTime
            }
            for (runTime in gameTimes) {
                // The map is keyed by start time, so the record of the game still running is left
                // untouched for a later call.
                if (runTime.key == curGameStartTime) {//进行中的游戏这里不提交
                    continue
                }
                // Total time is computed on demand only for records that have none yet.
                if (runTime.value.totalTime == 0L) {
                    runTime.value.calculateGameTime()
                }

                // 全面课程单独计算能力值
                val appCourseInfo = GameTimeRecordCache.getAppCourseInfo(runTime.value.appKey)
                // Course data is copied onto the record from the cached course info for its app
                // key; without it, type and is_belongcourse keep their earlier values.
                if (appCourseInfo != null) {
                    runTime.value.type = appCourseInfo.position
                    runTime.value.unitId = appCourseInfo.unit_id
                    runTime.value.course_id = appCourseInfo.course_id
                    runTime.value.subject_id = appCourseInfo.subject_id
                    runTime.value.is_belongcourse = appCourseInfo.is_belongcourse
                }

                //时长不超过30的记录直接清理，不提交
                if (runTime.value.totalTime <= 30) {
                    removeRecordList.add(runTime.value.startTime)
                    continue
                }

                //如果匹配到了全面课程，则目前无条件的按提交的游戏时间来采集数据
                if ("1" == runTime.value.is_belongcourse) {
                    var isSuccess = false
                    try {
                        // Each type code adds one to its subject count before scoring, then
                        // creates or adds into its subject. For example, two type "1" records
                        // scoring 5 and 7 with times 120 and 200 give subject_1 score "12", num
                        // "2" and time "320". If anything throws, the record is skipped: it is
                        // neither uploaded nor removed, so it is retried on the next call, though
                        // its count was already incremented.
                        when (runTime.value.type) {
                            "5" -> {
                                schoolCount++
                                runTime.value.score = ScoreCalculator().calculateScore(runTime.value.age_2, age, runTime.value.totalTime, schoolCount)
                                if (params.subject_5 == null) {
                                    params.subject_5 = UploadCounrseInfoData.Subject(runTime.value.score.toString(), "1", runTime.value.totalTime.toString())
                                } else {
                                    params.subject_5!!.score = (params.subject_5!!.score.toInt() + runTime.value.score).toString()
                                    params.subject_5!!.num = (params.subject_5!!.num.toInt() + 1).toString()
                                    params.subject_5!!.time = (params.subject_5!!.time.toInt() + runTime.value.totalTime).toString()
                                }
                                isSuccess = true
                            }
                            "1" -> {
                                langCount++
                                runTime.value.score = ScoreCalculator().calculateScore(runTime.value.age_2, age, runTime.value.totalTime, langCount)
                                if (params.subject_1 == null) {
                                    params.subject_1 = UploadCounrseInfoData.Subject(runTime.value.score.toString(), "1", runTime.value.totalTime.toString())
                                } else {
                                    params.subject_1!!.score = (params.subject_1!!.score.toInt() + runTime.value.score).toString()
                                    params.subject_1!!.num = (params.subject_1!!.num.toInt() + 1).toString()
                                    params.subject_1!!.time = (params.subject_1!!.time.toInt() + runTime.value.totalTime).toString()
                                }
                                isSuccess = true
                            }
                            "2" -> {
                                mathCount++
                                runTime.value.score = ScoreCalculator().calculateScore(runTime.value.age_2, age, runTime.value.totalTime, mathCount)
                                if (params.subject_2 == null) {
                                    params.subject_2 = UploadCounrseInfoData.Subject(runTime.value.score.toString(), "1", runTime.value.totalTime.toString())
                                } else {
                                    params.subject_2!!.score = (params.subject_2!!.score.toInt() + runTime.value.score).toString()
                                    params.subject_2!!.num = (params.subject_2!!.num.toInt() + 1).toString()
                                    params.subject_2!!.time = (params.subject_2!!.time.toInt() + runTime.value.totalTime).toString()
                                }
                                isSuccess = true
                            }
                            "3" -> {
                                artCount++
                                runTime.value.score = ScoreCalculator().calculateScore(runTime.value.age_2, age, runTime.value.totalTime, artCount)
                                if (params.subject_3 == null) {
                                    params.subject_3 = UploadCounrseInfoData.Subject(runTime.value.score.toString(), "1", runTime.value.totalTime.toString())
                                } else {
                                    params.subject_3!!.score = (params.subject_3!!.score.toInt() + runTime.value.score).toString()
                                    params.subject_3!!.num = (params.subject_3!!.num.toInt() + 1).toString()
                                    params.subject_3!!.time = (params.subject_3!!.time.toInt() + runTime.value.totalTime).toString()
                                }
                                isSuccess = true
                            }
                            "4" -> {
                                lifeCount++
                                runTime.value.score = ScoreCalculator().calculateScore(runTime.value.age_2, age, runTime.value.totalTime, lifeCount)
                                if (params.subject_4 == null) {
                                    params.subject_4 = UploadCounrseInfoData.Subject(runTime.value.score.toString(), "1", runTime.value.totalTime.toString())
                                } else {
                                    params.subject_4!!.score = (params.subject_4!!.score.toInt() + runTime.value.score).toString()
                                    params.subject_4!!.num = (params.subject_4!!.num.toInt() + 1).toString()
                                    params.subject_4!!.time = (params.subject_4!!.time.toInt() + runTime.value.totalTime).toString()
                                }
                                isSuccess = true
                            }
                            else -> {
                            }
                        }
                    } catch (e: Exception) {
                        continue
                    }

                    // An unknown type code leaves isSuccess false, so the record stays in the
                    // cache without being uploaded.
                    if (isSuccess) {
                        try {
                            uploadedRecordList.get()!!.add(runTime.value.startTime)
                        }catch (e:Exception) {

                        }
                    }
                } else {
                    //非全面课程，要记录在总使用时长里面
                    OtherScoreCache.recordScore(runTime.value.appName, runTime.value.totalTime)
                    // Non-course time is added to OtherScoreCache under the app name, and the
                    // record is then removed rather than uploaded.
                    removeRecordList.add(runTime.value.startTime)
                    continue
                }
            }
            // Removal is batched after the loop, so the map being iterated is not changed during
            // iteration.
            GameTimeRecordCache.removeGameTimes(removeRecordList)
        }
        // A request is built only when at least one record was scored.
        if (!uploadedRecordList.get()!!.isEmpty()) {
            val userBean = AccountManager.getUserInfo()
            params.tel = userBean!!.phone
            params.app_key = App.getAppInfo().packName
            params.device_name = Build.MODEL
            params.initScorelimit()
            val paramsJson = Gson().toJson(params)
            // Through the service path, the JSON and the uploaded start times travel as the
            // "UploadCounrseInfoData" and "subTimes" extras. Through the direct path, the request
            // runs on the IO scheduler and UploadObserver receives the result on the main thread
            // together with the same list.
            if (fromService) {
                val intent = Intent(App.get().mainActivity, UpdateAbilityService::class.java)
                intent.putExtra("UploadCounrseInfoData", paramsJson)
                intent.putExtra("subTimes", Gson().toJson(uploadedRecordList.get()))
                App.get().mainActivity.startService(intent)
            } else {
                mLog = "开始提交量化表数据" + paramsJson + "\n" + Gson().toJson(uploadedRecordList.get())
                LogUtil.e("pc", mLog)
                ParentCenterApiHolder.getService()
                        .getSubCourseInfo(paramsJson)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(UploadObserver(uploadedRecordList))
            }
        } else {
            // Nothing to send, so the flag is cleared here and the next refreshAbility may upload
            // again.
            uploading = false
        }
    }

    /**
     * Set when an app leaves view, and cleared by the next launch or by flushPendingExit.
     */
    private var pendingExit = false

    /**
     * App启动，记录本地缓存
     */
    fun reportAppLaunch() {
        // Clearing it on launch means flushPendingExit will not add the low-level log entry for
        // this exit.
        pendingExit = false
        //判断该应用是否已有课程缓存，没有则请求
        fetchCourseInfo(App.get().packageName)
        LogCache.addLog(LogCache.getLevelLow(), ApkUtil.getAppName())
    }

    /**
     * App离开视线
     *
     * @param uploaded 是否通过service提交能力值
     */
    fun reportAppExit(uploaded: Boolean) {
        // Clearing the current game before the upload lets the record that just ended be included
        // instead of being skipped as in progress.
        pendingExit = true
        LogCache.addLog(LogCache.getLevelMedium(), ApkUtil.getAppName())
        GameTimeRecordCache.setCurrentGameTime(null)
        uploadAbility(uploaded)
    }

    /**
     * 获取课程单元信息,如果没有缓存或缓存超过七天则请求新数据
     *
     * @param packageName 获取与该包名有关的课程信息
     */
    private fun fetchCourseInfo(packageName: String) {
        val appCourseBean = GameTimeRecordCache.getAppCourseInfo(packageName)
        // Requests again only when the gap is strictly greater than 7; at exactly 7 the cached
        // data is still used.
        if (appCourseBean == null || DateUtil.getGapCount(Date(appCourseBean.getUpdateTime()), Date()) > 7) {
            ParentCenterApiHolder.getService().
                    getAppCourseInfo(ApkUtil.dealPackageName(packageName))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(AppCourseObserver())
        }
    }

    /**
     * 记录上一次的app退出记录
     */
    fun flushPendingExit() {
        if (pendingExit) {
            pendingExit = false
            LogCache.addLog(LogCache.getLevelLow(), ApkUtil.getAppName())
        }
    }

    /**
     * 刷新能力值
     */
    fun refreshAbility() {
        // Order: log any pending exit, stop if logged out, record a start entry, then upload
        // unless an upload is already in progress.
        flushPendingExit()
        if (!AccountManager.isLoggedIn()) {
            return
        }
        GameTimeRecordCache.recordGameTime(GameTimeRecordCache.getTypeStart())
        if (!uploading) {
            // Set before the call, so a second refreshAbility during an upload does not start
            // another.
            uploading = true
            uploadAbility(false)
        }
    }

    fun saveCurrentGameTime() {
        if (!AccountManager.isLoggedIn()) {
            return
        }
        // Records an end entry; does nothing while logged out.
        GameTimeRecordCache.recordGameTime(GameTimeRecordCache.getTypeEnd())
    }

    /**
     * 能力值升级下发提示
     *
     * @param abilityIndex 能力值索引
     */
    fun showUpgradeMessage(abilityIndex: Int) {
        // Index 0 is science, 1 math, 2 language, 3 art and 4 life; any other index logs an empty
        // message.
        val words: String = when (abilityIndex) {
            2 -> "铛铛铛，您的宝宝[语言发展]能力升级啦！"
            1 -> "铛铛铛，您的宝宝[数学思维]能力升级啦！"
            3 -> "铛铛铛，您的宝宝[艺术培养]能力升级啦！"
            0 -> "铛铛铛，您的宝宝[科学认知]能力升级啦！"
            4 -> "铛铛铛，您的宝宝[生活能力]升级啦！"
            else -> ""
        }

        LogCache.addLog(LogCache.getLevelHigh(), words)
    }

    /**
     * 新增模拟记录
     *
     * @param updateOn 更新时间
     */
    fun addMockRecord(updateOn: Long) {
        // Builds a display-only milestone with no unit id and no apps.
        val milestone = MilestoneBean()
        milestone.updateTime = updateOn
        milestone.advancedMsg = "完成 [课程名称] [课程单元] 课程的学习"
        milestone.takeEffect = true

        val milestones = MilestoneCache.getMilestones()?.toMutableMap() ?: mutableMapOf<String, MilestoneBean>()
        // Keyed by a fixed prefix plus the current milliseconds rather than keyPrefix, so
        // addAppTime never finds it and each call adds a new entry.
        milestones["模拟数据" + System.currentTimeMillis()] = milestone
        MilestoneCache.saveMilestones(milestones)
    }

    /**
     * 判断能力值是否达到新阈值
     *
     * @param lastValue 之前的能力值
     * @param newValue 更新之后的能力值
     * @return 达到新阈值返回true，否则返回false
     */
    @Suppress("UNUSED")
    fun isLevelUp(lastValue: Int, newValue: Int): Boolean {
        // Level boundaries are 60 and 80: 55 to 62 is true, 62 to 79 is false, 50 to 90 is true,
        // and a start of 0 or 80 or more is always false.
        if (lastValue == 0) {
            return false
        } else if (lastValue < 60) {
            if (newValue >= 60) {
                return true
            }
        } else if (lastValue < 80) {
            if (newValue >= 80) {
                return true
            }
        }
        return false
    }
}
