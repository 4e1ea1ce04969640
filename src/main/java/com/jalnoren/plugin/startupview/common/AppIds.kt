/*
 * Holds a recommendation tracking id and the event ids for recommendation clicks, shows and open
 * status.
 */
package com.jalnoren.plugin.startupview.common

object AppIds {
    const val RECOMMEND_TRACK_ID = "ZMT001"
    const val EVENT_RECOMMEND_CLICK = "EADB1E00-F54F-0A83-4C6E-4C1A400515AF"
    const val EVENT_RECOMMEND_SHOW = "A4EE55F3-5AED-0F75-5DC5-86C7A5FA91F3"
    const val EVENT_RECOMMEND_OPEN_STATUS = "4FC79383-302E-96AD-CAF6-848FEADB6468"
}
