/*
 * Carries the List<MailBean> type that Gson needs when MailCache parses stored mails.
 */
package com.jalnoren.plugin.parentcenter.cache

import com.jalnoren.plugin.parentcenter.bean.MailBean
import com.google.gson.reflect.TypeToken

internal class MailTypeToken : TypeToken<List<MailBean>>()
