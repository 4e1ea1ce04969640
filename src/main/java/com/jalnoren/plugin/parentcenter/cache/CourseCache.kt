/*
 * Keeps course data as JSON strings under fixed keys in the KeyChainCache store "cr.b", using Gson
 * and the nested TypeToken subclasses to rebuild typed lists and maps. Reads turn an empty stored
 * string into null, and writes serialize the whole collection and replace the key. The
 * last-learned course for each age is also held in learningCourseMap, which only
 * loadLearningCourseMap, setLearningCourseMap and recordLearningCourse fill, so
 * getLearningCourseByAge finds nothing until one of them has run.
 */
package com.jalnoren.plugin.parentcenter.cache

import android.text.TextUtils
import com.jalnoren.plugin.parentcenter.bean.CourseBean
import com.jalnoren.plugin.parentcenter.bean.CourseRoomBean
import com.jalnoren.plugin.parentcenter.bean.LearningCourseBean
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * 描述：课程缓存
 */
object CourseCache : KeyChainCache("cr.b") {

    /**
     * Keyed by age; it can differ from the stored copy after setLearningCourseMap, because that
     * setter does not write.
     */
    private var learningCourseMap: Map<String, LearningCourseBean>? = null

    /**
     * Returns the in-memory map as it stands; it writes nothing.
     */
    fun getLearningCourseMap(): Map<String, LearningCourseBean>? {
        return learningCourseMap
    }

    /**
     * 设置每个年龄段对应的最后一次学习的课程
     */
    fun setLearningCourseMap(map: Map<String, LearningCourseBean>?) {
        learningCourseMap = map
    }

    /**
     * 加载课程大类下的课程列表
     */
    fun getCourseRoomList(): List<CourseRoomBean>? {
        val courseMapType = CourseRoomListType().type
        val courseJson = getValue("COURSE_ROOM_LIST", "")
        // A null or empty stored value yields null rather than an empty list, so callers must
        // handle null.
        return courseJson?.let {
            if (!TextUtils.isEmpty(it))
                Gson().fromJson<List<CourseRoomBean>>(it, courseMapType)
            else null
        }
    }

    /**
     * 存储课程大类下的课程列表
     */
    fun saveCourseRoomList(data: List<CourseRoomBean>) {
        this.setValue("COURSE_ROOM_LIST", Gson().toJson(data))
    }

    /**
     * 获取每个课程下的小课程列表
     *
     * @return 年龄段:课程集合
     */
    fun getCourseMap(): Map<String, List<CourseBean>>? {
        val appCourseMapType = CourseMapType().type
        val json = getValue("COURSE_MAP", "")
        return json?.let {
            if (!TextUtils.isEmpty(it))
                Gson().fromJson<Map<String, List<CourseBean>>>(it, appCourseMapType)
            else null
        }
    }

    /**
     * 获取不同年龄段课程
     */
    fun getCoursesByAge(age: String): List<CourseBean>? {
        return getCourseMap()?.get(age)
    }

    /**
     * 根据年龄段缓存内容
     */
    fun saveCoursesByAge(age: String, list: List<CourseBean>?) {
        // A null list is ignored, and any stored entry for that age is left untouched.
        if (list == null) return
        var map = getCourseMap() as MutableMap<String, List<CourseBean>>?
        if (map == null) {
            map = LinkedHashMap()
        }
        // Other ages are kept. For example, saving age "3" over a map holding "3" and "4" replaces
        // only the "3" list and writes both entries back. With nothing stored, a new LinkedHashMap
        // starts the map.
        map[age] = list
        setValue("COURSE_MAP", Gson().toJson(map))
    }

    /**
     * 从应用内获取每个年龄段最后一次学习的课程
     *
     * @return key：年龄段
     */
    fun loadLearningCourseMap(): Map<String, LearningCourseBean>? {
        val courseMapType = LearningCourseMapType().type
        val json = getValue("LAST_FOR_LEARNING_COURSE", "")
        // Overwrites the in-memory map on every call, and sets it to null when storage is empty.
        learningCourseMap = json?.let {
            if (!TextUtils.isEmpty(it))
                Gson().fromJson<Map<String, LearningCourseBean>>(it, courseMapType)
            else null
        }
        return learningCourseMap
    }

    /**
     * 获取不同年龄段最后一次浏览的课程
     */
    fun getLearningCourseByAge(age: String): LearningCourseBean? {
        // Reads memory only and never loads from storage.
        return if (learningCourseMap != null) {
            learningCourseMap!![age]
        } else {
            null
        }
    }

    /**
     * 记录不同年龄段最后学习的课程
     */
    fun recordLearningCourse(id: String, name: String, age: String) {
        val learningCourseBean = LearningCourseBean()
        learningCourseBean.id = id
        learningCourseBean.name = name
        learningCourseBean.age = age
        learningCourseBean.clickTime = System.currentTimeMillis()
        // Reloads from storage first, so a map passed to setLearningCourseMap but never saved is
        // replaced here. When nothing is stored, a fresh LinkedHashMap is used.
        if (loadLearningCourseMap() == null)
            learningCourseMap = LinkedHashMap()
        (learningCourseMap as MutableMap<String, LearningCourseBean>)[learningCourseBean.age] = learningCourseBean
        // The whole map is rewritten, keeping one entry per age, with the newest click replacing
        // the older one.
        setValue("LAST_FOR_LEARNING_COURSE", Gson().toJson(learningCourseMap))
        // 额外单独记录最后一次点击的课程
        saveLastClickCourse(learningCourseBean)
    }

    /**
     * 记录最后一次点击的课程
     */
    fun saveLastClickCourse(data: LearningCourseBean) {
        this.setValue("LAST_CLICK_COURSE", Gson().toJson(data))
    }

    /**
     * 最后一次点击【课程】时的记录
     */
    fun getLastClickCourse(): LearningCourseBean? {
        val learningCourseType = LearningCourseType().type
        val json = getValue("LAST_CLICK_COURSE", "")
        return json?.let {
            if (!TextUtils.isEmpty(it))
                Gson().fromJson<LearningCourseBean>(it, learningCourseType)
            else null
        }
    }

    /**
     * Subclassing TypeToken keeps the generic arguments at runtime, which Gson needs in order to
     * build typed maps and lists.
     */
    class LearningCourseType : TypeToken<LearningCourseBean>()
    class CourseMapType : TypeToken<Map<String, List<CourseBean>>>()
    class CourseRoomListType : TypeToken<List<CourseRoomBean>>()
    class LearningCourseMapType : TypeToken<Map<String, LearningCourseBean>>()

}
