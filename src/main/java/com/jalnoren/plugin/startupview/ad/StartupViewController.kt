/*
 * Shows a full-window startup view over the main activity, builds the open-screen ad container,
 * and receives that ad's callbacks. show() attaches a StartupView to the main activity's decor
 * view and keeps it in splashView. The pause, resume, stop and remove methods act on that view
 * only while the field is set. createAdContainer() hands a new RelativeLayout to AdManagerPao with
 * this object as the listener. The ad callbacks report events to both Umeng and Aiolos analytics,
 * and the first click or dismissal ends the splash once through the shared dismissed flag. Every
 * method first offers the call to PatchProxy and returns early when it reports isSupported.
 */
package com.jalnoren.plugin.startupview.ad

import android.view.ViewGroup
import android.widget.RelativeLayout
import com.jalnoren.analytics.AiolosAnalytics
import com.jalnoren.app.App
import com.jalnoren.interfaces.IShowOpenScreenCallback
import com.jalnoren.plugin.startupview.view.StartupView
import com.jalnoren.plugins.pao.AdManagerPao
import com.jalnoren.plugins.pao.StartupViewPao
import com.jalnoren.umeng.UmengAnalytics
import com.jalnoren.utils.GameCallbackManager
import com.jalnoren.utils.LogUtil
import com.jalnoren.utils.UIUtil
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

/**
 * 开屏视图控制器
 * 用于向外部提供开屏广告容器
 */
class StartupViewController : IShowOpenScreenCallback {

    companion object {
        /**
         * Every method passes this static redirect to PatchProxy.proxy. When the result is
         * isSupported, the method returns at once, or uses the supplied result, instead of running
         * its own body.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    private val TAG = "PluginStartupView"

    // 友盟统计：请求开屏广告
    private val EVENT_UMENG_REQUEST = "46c09d3456634dc7b271e13888773c74"

    // 友盟统计：开屏广告成功创建
    private val EVENT_UMENG_CREATE = "17cf83c05dcc47de92c4d1bac5a9b25f"

    // 友盟统计：开屏广告点击
    private val EVENT_UMENG_CLICK = "bf7f6864520a4e2aa3fd375f219de6d4"

    // 友盟统计：开屏广告显示结果（成功或错误信息）
    private val EVENT_UMENG_SHOW_SUCCESS = "1968682b7a144dc8a3c93d43451f22a8"

    // 友盟统计：开屏广告显示跳过
    private val EVENT_UMENG_PASS = "05e70cec994746888e18121f89f4ae91"

    /**
     * 错误信息上报标识
     */
    private var errorReported = false

    /**
     * 自定义开屏视图
     */
    private var splashView: StartupView? = null

    /**
     * endSplash sets this once and never clears it. It stops a second click or dismiss from
     * sending END_SPLASH again, and it suppresses error reports that come after the splash has
     * ended.
     */
    private var dismissed = false

    /**
     * 显示自定义开屏视图
     */
    fun show() {
        if (PatchProxy.proxy(
                arrayOf(), this, changeQuickRedirect, false, "do()", arrayOf<Class<*>>(),
                Void.TYPE
            ).isSupported
        ) return
        //在主界面窗口上添加自定义开屏视图
        UIUtil.postTaskSafely(object : Runnable {
            // The anonymous Runnable has its own redirect field, separate from the companion's,
            // and its run() checks this field.
            var changeQuickRedirect: ChangeQuickRedirect? = null

            override fun run() {
                if (PatchProxy.proxy(
                        arrayOf(), this, changeQuickRedirect, false, "run()", arrayOf<Class<*>>(),
                        Void.TYPE
                    ).isSupported
                ) return
                //主界面或其窗口可能为空
                if (App.get() != null &&
                    App.get().mainActivity != null &&
                    App.get()
                        .mainActivity.window != null
                ) {
                    // Adding the view to the decor view places it above all of the activity's
                    // content, so it covers the whole window.
                    val decorView = App.get().mainActivity
                        .window.decorView as ViewGroup
                    // splashView is assigned before addView, so pause, resume, stop and remove
                    // calls made after this task runs find the view. Before this task runs, those
                    // calls do nothing.
                    splashView = StartupView(
                        App.get(),
                        this@StartupViewController
                    )
                    decorView.addView(splashView)
                } else {
                    // If the main activity or its window is missing, there is no window to cover,
                    // so the app exits instead.
                    App.get().exit()
                }
            }
        })
    }

    /**
     * 创建开屏广告
     */
    fun createAdContainer(): ViewGroup {
        // When the redirect handles this call, its result is cast to ViewGroup and returned in
        // place of a new container.
        val result = PatchProxy.proxy(
            arrayOf(),
            this,
            changeQuickRedirect,
            false,
            "if()",
            arrayOf<Class<*>>(),
            ViewGroup::class.java
        )
        if (result.isSupported) {
            return result.result as ViewGroup
        }
        // Each call creates a fresh container with the App as its context. No container is cached,
        // so two calls hand two separate containers to the ad manager.
        val newAdContaniner = RelativeLayout(App.get())
        // Passing this object as the callback routes the container's onRequest, onCreate, onError,
        // onClick, onPass and onDismissed events to the methods below.
        AdManagerPao.showOpenScreen(newAdContaniner, this)
        return newAdContaniner
    }

    /**
     * 暂停开屏倒计时
     */
    fun pauseSplash() {
        if (PatchProxy.proxy(
                arrayOf(),
                this,
                changeQuickRedirect,
                false,
                "for()",
                arrayOf<Class<*>>(),
                Void.TYPE
            ).isSupported
        ) {
            return
        }
        // The null check makes this a no-op before show()'s posted task has run and after
        // removeSplash has cleared the view.
        if (splashView != null) {
            splashView!!.pauseTimer()
        }
    }

    /**
     * 继续开屏倒计时
     */
    fun resumeSplash() {
        if (PatchProxy.proxy(
                arrayOf(),
                this,
                changeQuickRedirect,
                false,
                "int()",
                arrayOf<Class<*>>(),
                Void.TYPE
            ).isSupported
        ) {
            return
        }
        if (splashView != null) {
            splashView!!.startTimer()
        }
    }

    /**
     * 取消开屏倒计时
     */
    fun stopSplash() {
        if (PatchProxy.proxy(
                arrayOf(),
                this,
                changeQuickRedirect,
                false,
                "new()",
                arrayOf<Class<*>>(),
                Void.TYPE
            ).isSupported
        ) {
            return
        }
        if (splashView != null) {
            splashView!!.cancelTimer()
        }
    }

    /**
     * 移除开屏视图
     */
    fun removeSplash() {
        if (PatchProxy.proxy(
                arrayOf(),
                this,
                changeQuickRedirect,
                false,
                "try()",
                arrayOf<Class<*>>(),
                Void.TYPE
            ).isSupported
        ) {
            return
        }
        // Removal is queued through the same UIUtil.postTaskSafely call that show() uses, so the
        // view is never added and removed along different paths.
        UIUtil.postTaskSafely(object : Runnable {
            var changeQuickRedirect: ChangeQuickRedirect? = null

            override fun run() {
                if (PatchProxy.proxy(
                        arrayOf(),
                        this,
                        changeQuickRedirect,
                        false,
                        "run()",
                        arrayOf<Class<*>>(),
                        Void.TYPE
                    ).isSupported
                ) {
                    return
                }
                // The countdown is cancelled before the view is detached, so it does not keep
                // counting for a view that is no longer shown.
                stopSplash()
                if (splashView != null) {
                    val decorView =
                        App.get().mainActivity.window.decorView as ViewGroup
                    decorView.removeView(splashView)
                    splashView!!.destroyDrawingCache()
                    // Clearing the field makes later timer calls and onError skip the view. It
                    // also makes a repeated removeSplash do nothing.
                    splashView = null
                }
            }
        })
    }

    /**
     * 开屏广告请求回调
     */
    override fun onRequest(name: String) {
        if (PatchProxy.proxy(
                arrayOf<Any>(name),
                this,
                changeQuickRedirect,
                false,
                "onRequest(String)",
                arrayOf<Class<*>>(String::class.java),
                Void.TYPE
            ).isSupported
        ) {
            return
        }
        LogUtil.ad("openScreen onRequest:$name", 2)
        // Each callback sends the same event id and value to both analytics services, so their
        // counts stay comparable.
        UmengAnalytics.get().sendEvent(EVENT_UMENG_REQUEST, name)
        AiolosAnalytics.get().recordEvent(EVENT_UMENG_REQUEST, name)
    }

    /**
     * 开屏广告创建成功回调
     */
    override fun onCreate(name: String?) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(name),
                this,
                changeQuickRedirect,
                false,
                "onCreate(String)",
                arrayOf<Class<*>>(String::class.java),
                Void.TYPE
            ).isSupported
        ) {
            return
        }
        LogUtil.ad("openScreen onCreate:$name", 2)
        UmengAnalytics.get().sendEvent(EVENT_UMENG_CREATE, name)
        AiolosAnalytics.get().recordEvent(EVENT_UMENG_CREATE, name)
        // A successful creation also records "ShowSuccess" under the show-result event. onError
        // records its message under the same event, so that one event splits into success and
        // error values.
        UmengAnalytics.get().sendEvent(EVENT_UMENG_SHOW_SUCCESS, "ShowSuccess")
        AiolosAnalytics.get().recordEvent(EVENT_UMENG_SHOW_SUCCESS, "ShowSuccess")
    }

    /**
     * 开屏广告没有成功创建回调
     */
    override fun onError(name: String, msg: String) {
        if (PatchProxy.proxy(
                arrayOf<Any>(name, msg),
                this,
                changeQuickRedirect,
                false,
                "onError(String,String)",
                arrayOf<Class<*>>(String::class.java, String::class.java),
                Void.TYPE
            ).isSupported
        ) {
            return
        }
        // Only the first error is reported, and only while the splash is still active. For
        // example, if two ad sources fail, only the first message is logged. An error that arrives
        // after a click has set dismissed is ignored.
        if (!errorReported && !dismissed) {
            errorReported = true
            LogUtil.ad("openScreen onError:${name} _ $msg", 2)
            UmengAnalytics.get().sendEvent(EVENT_UMENG_SHOW_SUCCESS, msg)
            AiolosAnalytics.get().recordEvent(EVENT_UMENG_SHOW_SUCCESS, msg)
            if (splashView != null) {
                // This branch is skipped when show() has not attached a view yet.
                splashView!!.removeSplashView()
            }
        }
    }

    /**
     * 开屏广告点击回调
     */
    override fun onClick(name: String?) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(name),
                this,
                changeQuickRedirect,
                false,
                "onClick(String)",
                arrayOf<Class<*>>(String::class.java),
                Void.TYPE
            ).isSupported
        ) {
            return
        }
        LogUtil.ad("openScreen onClick:$name", 2)
        UmengAnalytics.get().sendEvent(EVENT_UMENG_CLICK, name)
        AiolosAnalytics.get().recordEvent(EVENT_UMENG_CLICK, name)
        // A click ends the splash just as a dismissal does. Because of the dismissed flag, a later
        // onDismissed for the same ad sends nothing more.
        endSplash(name)
    }

    /**
     * 开屏广告跳过回调
     */
    override fun onPass(name: String?) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(name),
                this,
                changeQuickRedirect,
                false,
                "onPass(String)",
                arrayOf<Class<*>>(String::class.java),
                Void.TYPE
            ).isSupported
        ) {
            return
        }
        // Skipping is only recorded here. The splash ends only if onDismissed or onClick reaches
        // endSplash.
        LogUtil.ad("openScreen onPass:$name", 2)
        UmengAnalytics.get().sendEvent(EVENT_UMENG_PASS, name)
        AiolosAnalytics.get().recordEvent(EVENT_UMENG_PASS, name)
    }

    /**
     * 开屏广告关闭回调
     */
    override fun onDismissed(name: String?) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(name),
                this,
                changeQuickRedirect,
                false,
                "onDismissed(String)",
                arrayOf<Class<*>>(String::class.java),
                Void.TYPE
            ).isSupported
        ) {
            return
        }
        // Dismissal is not sent to analytics. Its only effect is to end the splash through
        // endSplash.
        endSplash(name)
    }

    /**
     * 用户离开App回调
     */
    override fun onLeaveApp(name: String?) {}

    /**
     * 结束开屏，未显示九宫格Logo视图时通知游戏开屏结束
     */
    private fun endSplash(name: String?) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(name),
                this,
                changeQuickRedirect,
                false,
                "do(String)",
                arrayOf<Class<*>>(String::class.java),
                Void.TYPE
            ).isSupported
        ) {
            return
        }
        // For example, onClick followed by onDismissed: the first call sets dismissed, logs, and
        // may send END_SPLASH, and the second call falls through without doing anything.
        if (!dismissed) {
            dismissed = true
            LogUtil.ad("openScreen onDismissed:$name", 2)
            // END_SPLASH goes to the game only when StartupViewPao reports that the nine-grid logo
            // view is not shown. Otherwise nothing is sent from here.
            if (!StartupViewPao.isShowNineLogoView()) {
                GameCallbackManager.gameCallback("END_SPLASH")
            }
        }
    }
}
