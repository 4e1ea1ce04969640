/*
 * Opens a WeChat mini program and queues the bind or unbind prompt that leads to it.
 * showBindDialog chooses a dialog from the user's binding state and enqueues it on DialogQueue.
 * Confirming either dialog calls launchOrPromptInstall, which launches only when WeChat is
 * installed and otherwise queues an install dialog. launchMiniProgram builds the request, adding a
 * phone-carrying path for logged-in users, then records an analytics event.
 */
package com.jalnoren.plugin.parentcenter.util

import android.content.Context
import android.text.TextUtils
import com.jalnoren.app.App
import com.jalnoren.managers.AppKeyManager
import com.jalnoren.plugin.parentcenter.account.AccountManager
import com.jalnoren.plugin.parentcenter.dialog.BindDialog
import com.jalnoren.plugin.parentcenter.dialog.UnbindDialog
import com.jalnoren.plugin.parentcenter.dialog.WeChatInstallDialog
import com.jalnoren.plugin.parentcenter.education.DialogQueue
import com.jalnoren.umeng.UmengAnalytics
import com.jalnoren.utils.ApkUtil
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * 微信小程序启动器
 */
class MiniProgramLauncher {

    companion object Actions {
        /**
         * 启动微信小程序
         * @param context 上下文
         */
        fun launchMiniProgram(context: Context, actionType: Int) {
            val wxAppId = AppKeyManager.getValueWithMetadate(AppKeyManager.get().mWxAppid, "A31")
            // Without a WeChat app id the method returns before sending anything or recording the
            // event.
            if (TextUtils.isEmpty(wxAppId)) return

            // When the user is logged out, the path stays empty.
            var path = ""
            if (AccountManager.isLoggedIn()) {
                val userInfo = AccountManager.getUserInfo()
                path = "pages/home/home?phone=${userInfo?.getPhone()}"
            }

            val api = WXAPIFactory.createWXAPI(context, wxAppId)
            val req = WXLaunchMiniProgram.Req().apply {
                userName = "YOUR_MINI_PROGRAM_ID"
                this.path = path
                // 2 = 体验版，0 = 正式版
                miniprogramType = if (App.get().debug) {
                    2
                } else {
                    0
                }
            }
            // The analytics event below is sent right after sendReq, whatever that call's outcome.
            api.sendReq(req)

            // 友盟埋点
            UmengAnalytics.get().sendEvent("C704AB40DA0C2BF7EF701EB8473961BC", "myAccount")
        }

        /**
         * 显示绑定提示弹窗
         */
        fun showBindDialog(context: Context) {
            // Without user info, no dialog is built, but DialogQueue.enqueue is still called, with
            // null.
            val userInfo = AccountManager.getUserInfo() ?: run {
                DialogQueue.enqueue(null)
                return
            }

            // A bound user sees UnbindDialog and an unbound user sees BindDialog. Both confirm
            // actions run the same launch-or-install step.
            val dialog = if (userInfo.isBindingSmallprogram()) {
                UnbindDialog(context).apply {
                    setConfirmClickListener {
                        launchOrPromptInstall(context)
                    }
                    setCancelClickListener { }
                }
            } else {
                BindDialog(context).apply {
                    setConfirmClickListener {
                        launchOrPromptInstall(context)
                    }
                    setCancelClickListener { }
                }
            }

            DialogQueue.enqueue(dialog)
        }

        private fun launchOrPromptInstall(context: Context) {
            if (ApkUtil.isInstalledWeiXin()) {
                // Passes 2 as actionType, the same value given to the install dialog below.
                launchMiniProgram(context, 2)
            } else {
                val installDialog = WeChatInstallDialog(context, 2)
                DialogQueue.enqueue(installDialog)
            }
        }
    }
}
