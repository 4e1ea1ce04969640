/*
 * Keeps the mail list as one JSON string under DATA_PARENTS_MAIL and reads it back through the
 * MailTypeToken list type.
 */
package com.jalnoren.plugin.parentcenter.cache

import android.text.TextUtils
import com.jalnoren.plugin.parentcenter.bean.MailBean
import com.google.gson.Gson

object MailCache : KeyChainCache("pm.b") {

    fun getMails(): List<MailBean> {
        val type = MailTypeToken().type
        val json = getValue("DATA_PARENTS_MAIL", "")
        val mails: List<MailBean>? = if (!TextUtils.isEmpty(json)) {
            Gson().fromJson(json, type)
        } else {
            mutableListOf()
        }
        return mails ?: mutableListOf()
    }

    fun saveMails(list: List<MailBean>?) {
        // A null list is ignored, so the stored mails stay as they were.
        if (list == null) return
        setValue("DATA_PARENTS_MAIL", Gson().toJson(list))
    }
}
