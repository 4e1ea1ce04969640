package com.jalnoren.plugin.parentcenter.account

import android.content.Context
import com.jalnoren.analytics.AiolosAnalytics
import com.jalnoren.bean.BaseRespBean
import com.jalnoren.plugin.account.bean.BabyInfoBean
import com.jalnoren.plugin.account.bean.LoginInfoBean
import com.jalnoren.plugin.account.bean.UcenterBean
import com.jalnoren.plugin.account.bean.UserInfoBean
import com.jalnoren.plugin.account.common.AccountHelper
import com.jalnoren.plugin.parentcenter.dialog.LoginRequiredDialog
import com.jalnoren.plugin.parentcenter.dialog.PromptDialog
import com.jalnoren.plugin.parentcenter.education.DialogQueue
import com.jalnoren.utils.ToastUtil
import rx.Observer

/**
 * 账户管理器 — 封装账户相关业务操作和状态查询
 *
 * ## 功能分类
 *
 * **登录状态**
 * - [checkLogin] / [checkLoginAndPrompt] — 检查登录状态，未登录弹窗
 * - [isLoggedIn] — 快速判断是否已登录
 * - [getUserInfo] / [getBabyInfo] / [getUcenter] — 获取各类用户信息
 *
 * **会话管理**
 * - [saveLoginInfo] — 保存登录信息
 * - [saveUcenter] — 保存 UCenter 数据
 * - [updateBabyInfo] — 更新宝宝信息
 * - [logout] — 登出
 * - [checkUser] — 检查用户
 * - [refreshUserInfo] — 刷新用户信息
 * - [fetchUserInfo] — 获取用户信息（带回调）
 *
 * **弹窗展示**
 * - [showLoginDialog] — 显示登录弹窗
 * - [showLogoutDialog] — 显示登出弹窗
 */
object AccountManager {

    /** 初始化账户数据 */
    fun initAccount() {
        AccountHelper.initData()
    }

    /** 获取用户信息 */
    fun getUserInfo(): UserInfoBean? {
        return AccountHelper.userInfo
    }

    /** 获取宝宝信息 */
    fun getBabyInfo(): BabyInfoBean? {
        return AccountHelper.babyInfo
    }

    /** 获取 UCenter 信息 */
    fun getUcenter(): UcenterBean? {
        return AccountHelper.ucenter
    }

    /** 判断用户是否已登录 */
    fun isLoggedIn(): Boolean {
        // Logged in means only that user info is present; the baby info may still be missing.
        return AccountHelper.userInfo != null
    }

    /**
     * 检查登录状态（未登录时提示）
     *
     * @param context 上下文
     * @return true 表示已登录，false 表示未登录
     */
    fun checkLogin(context: Context): Boolean {
        // -1 is passed as the dialog type when the caller gives none.
        return checkLoginAndPrompt(context, true, -1)
    }

    /**
     * 带 dialogType 的登录检查
     *
     * @param context    上下文
     * @param dialogType 弹窗类型
     * @return true 表示已登录
     */
    fun checkLoginWithDialogType(context: Context, dialogType: Int): Boolean {
        return checkLoginAndPrompt(context, true, dialogType)
    }

    /**
     * 检查登录状态
     *
     * @param context    上下文
     * @param showPrompt 未登录时是否提示 Toast
     * @return true 表示已登录
     */
    fun checkLoginWithPrompt(context: Context, showPrompt: Boolean): Boolean {
        return checkLoginAndPrompt(context, showPrompt, -1)
    }

    /**
     * 支持指定弹窗类型的完整登录检查
     *
     * @param context    上下文
     * @param showPrompt 未登录时是否提示
     * @param dialogType 弹窗类型
     * @return true 表示已登录
     */
    fun checkLoginAndPrompt(context: Context, showPrompt: Boolean, dialogType: Int): Boolean {
        val userInfo = getUserInfo()
        return if (userInfo != null) {
            true
        } else {
            if (showPrompt) {
                ToastUtil.showToastShort("请先登录")
                // The toast and the login dialog go out together, and only when showPrompt is
                // true; the dialog waits its turn in DialogQueue.
                DialogQueue.enqueue(LoginRequiredDialog(context, dialogType))
            }
            false
        }
    }

    /** 显示登出确认弹窗 */
    fun showLogoutDialog(context: Context, message: String?) {
        // The message argument is not used; the dialog is built only from the flag and
        // TYPE_LOGOUT.
        DialogQueue.enqueue(PromptDialog(context, false, PromptDialog.TYPE_LOGOUT))
    }

    // ---- 弹窗展示 ----

    /** 显示登录弹窗 */
    fun showLoginDialog(context: Context, message: String?) {
        // The message argument is not used here either; this differs from the logout dialog only
        // in the flag and TYPE_LOGIN.
        DialogQueue.enqueue(PromptDialog(context, true, PromptDialog.TYPE_LOGIN))
    }

    /** 登出 */
    fun logout() {
        AccountHelper.loginOut()
    }

    /** 保存登录信息，已登录时上报用户统计参数 */
    fun saveLoginInfo(loginInfo: LoginInfoBean) {
        AccountHelper.saveOrUpdateLoginInfo(loginInfo)
        if (AccountHelper.isLogin) {
            // The double-bang is safe here only as long as isLogin implies getUserInfo is not
            // null; otherwise this throws.
            AiolosAnalytics.get().setCS("uco", AccountHelper.userInfo!!.phone)
            AiolosAnalytics.get().setCS("uct", "4")
            AiolosAnalytics.get().setCS("pho", AccountHelper.userInfo!!.phone)
        }
    }

    /** 保存用户中心信息 */
    fun saveUcenter(ucenter: UcenterBean) {
        AccountHelper.saveUcenter(ucenter)
    }

    /** 更新用户宝宝信息 */
    fun updateBabyInfo(babyInfoBean: BabyInfoBean) {
        AccountHelper.updateBabyInfo(babyInfoBean)
    }

    /** 检查用户状态 */
    fun checkUser() {
        AccountHelper.checkUser()
    }

    /** 刷新用户信息 */
    fun refreshUserInfo() {
        AccountHelper.updateUserInfo()
    }

    /** 刷新用户信息（结果通过回调返回） */
    fun fetchUserInfo(ob: Observer<BaseRespBean<List<LoginInfoBean>?>?>) {
        AccountHelper.updateUserInfo(ob)
    }
}
