package com.jalnoren.plugin.startupview.common

object AppIds {
    /**
     * Identifiers used when recording events; the values must match the receiving side.
     */
    const val CHANNEL_CODE = "ZMT001"
    const val APP_ID_1 = "EADB1E00-F54F-0A83-4C6E-4C1A400515AF"
    const val APP_ID_2 = "A4EE55F3-5AED-0F75-5DC5-86C7A5FA91F3"
    const val APP_ID_3 = "4FC79383-302E-96AD-CAF6-848FEADB6468"
}
