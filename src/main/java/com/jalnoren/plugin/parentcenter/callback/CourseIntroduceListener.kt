/*
 * Callback to close a given course-introduce fragment or switch the course page by an age string.
 */
package com.jalnoren.plugin.parentcenter.callback

import android.support.v4.app.Fragment

interface CourseIntroduceListener {
    fun closeCourseIntroduce(fragment: Fragment)
    fun switchCoursePage(age: String)
}
