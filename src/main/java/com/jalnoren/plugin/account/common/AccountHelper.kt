/*
 * Keeps the signed-in account, its first baby and the ucenter record as in-memory fields. They are
 * loaded on first use from an encrypted keychain, with a plain keychain as fallback, and every
 * change is written back to both stores. Login results enter through saveOrUpdateLoginInfo, which
 * also copies the user's time and reminder settings into separate PCKeyChainUtils keys.
 * updateUserInfo works the other way: it reads those keys back into userInfo and posts the user to
 * the server. Network calls go through AccountManage on the io scheduler, and their results are
 * observed on the main thread by the observer classes. Logout methods only send a request, while
 * removeUserData is the step that wipes the stored account and posts a LOGIN false event.
 */
package com.jalnoren.plugin.account.common

import android.text.TextUtils
import com.jalnoren.aiolos.Aiolos
import com.jalnoren.analytics.AiolosAnalytics
import com.jalnoren.app.App
import com.jalnoren.bean.BaseRespBean
import com.jalnoren.plugin.account.api.AccountManage
import com.jalnoren.plugin.account.bean.BabyInfoBean
import com.jalnoren.plugin.account.bean.LoginInfoBean
import com.jalnoren.plugin.account.bean.UcenterBean
import com.jalnoren.plugin.account.bean.UserInfoBean
import com.jalnoren.plugin.account.privacy.LoadingDialog
import com.jalnoren.plugin.account.util.ShareAccountInfoUtils
import com.jalnoren.plugin.parentcenter.util.GsonHelper
import com.jalnoren.plugin.parentcenter.util.KeyValueStore
import com.jalnoren.plugins.pao.AdManagerPao
import com.jalnoren.plugins.pao.ParentCenterPao
import com.jalnoren.plugins.pao.TimerPao
import com.jalnoren.utils.LogUtil
import com.jalnoren.utils.NetUtil
import com.jalnoren.utils.PCKeyChainUtils
import com.jalnoren.utils.RxBus
import com.jalnoren.utils.ToastUtil
import com.jalnoren.utils.deviceutils.DeviceUtil
import com.google.gson.reflect.TypeToken
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.concurrent.atomic.AtomicReference
import rx.Observer
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

object AccountHelper {
    /**
     * Upper bound on checkUser attempts: counts 0, 1 and 2 send a request, and a count of 3 or
     * more returns at once.
     */
    val MAX_CHECKUSER_COUNT  = 3
    /**
     * One second, expressed in milliseconds.
     */
    val CHECKUSER_DELAYED    = 1000L

    /**
     * Null means signed out. isLogin and every update path test this field, and the !! uses below
     * rely on it being set after their null checks.
     */
    var userInfo : UserInfoBean? = null
    /**
     * Usually the first entry of userInfo.user_baby, but it can also exist without a user when
     * loaded from its own keys.
     */
    var babyInfo : BabyInfoBean? = null
    var ucenter  : UcenterBean?  = null

    /**
     * Runs initData when the object is first accessed, so the fields are filled before any other
     * member runs.
     */
    init { initData() }

    fun initData() {
        // Each record is read from the encrypted keychain first and falls back to the plain
        // PCKeyChainUtils key only when that is empty, so the encrypted value wins when both
        // exist.
        var userStr = KeyValueStore.getString("aif", "0001")
        if (TextUtils.isEmpty(userStr)) {
            userStr = PCKeyChainUtils.getValues("PC_User")
        }
        userInfo = if (!TextUtils.isEmpty(userStr)) {
            GsonHelper.fromJsonWithType<UserInfoBean>(
                userStr, object : TypeToken<UserInfoBean>() {}.type
            )
        } else {
            null
        }

        // A stored user takes its baby from the first element of user_baby. With an empty or null
        // list, babyInfo keeps its current value and the separate baby keys are not read.
        if (userInfo != null) {
            if (userInfo!!.user_baby != null && !userInfo!!.user_baby!!.isEmpty()) {
                babyInfo = userInfo!!.user_baby!![0]
            }
        } else {
            // Without a stored user, the baby record saved on its own is loaded instead.
            var babyStr = KeyValueStore.getString("aif", "0002")
            if (TextUtils.isEmpty(babyStr)) {
                babyStr = PCKeyChainUtils.getValues("PC_BabyInfo")
            }
            babyInfo = if (!TextUtils.isEmpty(babyStr)) {
                GsonHelper.fromJsonWithType<BabyInfoBean>(
                    babyStr, object : TypeToken<BabyInfoBean>() {}.type
                )
            } else {
                null
            }
        }

        var ucenterStr = KeyValueStore.getString("aif", "0003")
        if (TextUtils.isEmpty(ucenterStr)) {
            ucenterStr = PCKeyChainUtils.getValues("PC_Ucenter")
        }
        ucenter = if (!TextUtils.isEmpty(ucenterStr)) {
            GsonHelper.fromJsonWithType<UcenterBean>(
                ucenterStr, object : TypeToken<UcenterBean>() {
            }.type
            )
        } else {
            null
        }
    }

    /**
     * Depends only on the in-memory field, which initData or saveOrUpdateLoginInfo sets and
     * removeUserData clears.
     */
    val isLogin: Boolean get() = userInfo != null

    /**
     * Returns an empty string when signed out.
     */
    fun getUserPhone(): String = if (userInfo == null) "" else userInfo!!.phone.toString()

    /**
     * 更新或检查用户信息
     */
    fun updateUser() {
        // Only the exact string "1" selects the upload path. Any other value, including an empty
        // one, only checks the user, and removeUserData resets the key to "0".
        if (("1" == PCKeyChainUtils.getValues("PC_Updateinfo"))) {
            LogUtil.e("updateUserInfo")
            updateUserInfo()
        } else {
            LogUtil.e("checkUser")
            checkUser()
        }
    }

    /**
     * 单纯的检查用户
     */
    @JvmOverloads
    fun checkUser(checkUserCount : Int = 0) {
        LogUtil.e("checkUser $checkUserCount")
        // Returns without a request when signed out, offline, or once the count reaches
        // MAX_CHECKUSER_COUNT. With the default count of 0, the count check always passes.
        if ((userInfo == null) || !NetUtil.isNetActive() || (checkUserCount >= MAX_CHECKUSER_COUNT)) return
        val phone = userInfo!!.phone
        val deviceId = DeviceUtil.getDeviceId(App.get())
        LogUtil.e("phone")
        // The current count is handed to LoginCheckObserver, and the guard above stops any call
        // whose count has reached 3.
        AccountManage.get().checkUser(phone, deviceId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(LoginCheckObserver(checkUserCount))
    }

    /**
     * 保存登录信息
     */
    fun saveOrUpdateLoginInfo(loginInfo: LoginInfoBean) {
        // Resets rest time only for a fresh login, meaning nothing is stored under PC_User yet and
        // the response carries at least one user.
        if (TextUtils.isEmpty(PCKeyChainUtils.getValues("PC_User", "")) && !loginInfo.userinfo.isEmpty()) {
            TimerPao.resetRestUseTime()
        }
        // Only the first ucenter and first userinfo entries are used. When the response lists
        // none, the previous in-memory values stay.
        if (loginInfo.ucenter != null && !loginInfo.ucenter.isEmpty()) {
            this.ucenter = loginInfo.ucenter[0]
            saveUcenter(ucenter!!)
        }
        if (loginInfo.userinfo != null && !loginInfo.userinfo.isEmpty()) {
            this.userInfo = loginInfo.userinfo[0]
        }
        // A non-empty phone number is the gate for treating the record as a login. Without it
        // nothing is persisted, and the analytics user values are cleared instead.
        if (userInfo != null && !TextUtils.isEmpty(userInfo!!.phone)) {
            PCKeyChainUtils.setKeyData("LOGIN_HAS_EXPIRED", "0")
            // Every !! here throws NullPointerException if the server leaves out a nested settings
            // object. Keys written before that point keep their new values and later ones are
            // skipped.
            PCKeyChainUtils.setKeyData("PC_TimeSetting", userInfo!!.setting_type!!)
            PCKeyChainUtils.setKeyData("PC_Daily_UseTime", userInfo!!.time_setting!!.everyday!!.use_time)
            PCKeyChainUtils.setKeyData("PC_Daily_RestTime", userInfo!!.time_setting!!.everyday!!.rest_time)
            PCKeyChainUtils.setKeyData("PC_PR_Weekday_UseTime", userInfo!!.time_setting!!.workday!!.use_time)
            PCKeyChainUtils.setKeyData("PC_PR_Weekday_RestTime", userInfo!!.time_setting!!.workday!!.rest_time)
            PCKeyChainUtils.setKeyData("PC_PR_Weekend_UseTime", userInfo!!.time_setting!!.weekend!!.use_time)
            PCKeyChainUtils.setKeyData("PC_PR_Weekend_RestTime", userInfo!!.time_setting!!.weekend!!.rest_time)
            PCKeyChainUtils.setKeyData("PC_NightRest", userInfo!!.rest_reminder!!.night!!.status!!)
            PCKeyChainUtils.setKeyData("PC_WakeTime", userInfo!!.rest_reminder!!.night!!.getup_time!!)
            PCKeyChainUtils.setKeyData("PC_SleepTime", userInfo!!.rest_reminder!!.night!!.sleep_time!!)
            PCKeyChainUtils.setKeyData("PC_BabyAlarm", userInfo!!.rest_reminder!!.alarm!!.status!!)
            PCKeyChainUtils.setKeyData("PC_BrushTip", userInfo!!.rest_reminder!!.alarm!!.brush_time!!)
            PCKeyChainUtils.setKeyData("PC_EatTip", userInfo!!.rest_reminder!!.alarm!!.eat_time!!)
            PCKeyChainUtils.setKeyData("PC_NoonTip", userInfo!!.rest_reminder!!.alarm!!.lunch_time!!)
            PCKeyChainUtils.setKeyData("PC_SittingTip", userInfo!!.rest_reminder!!.sitting!!.status!!)
            // If the server user has babies, the first one becomes current. Otherwise the locally
            // held babyInfo is appended, so the user saved below still carries it.
            if (userInfo!!.user_baby != null && userInfo!!.user_baby!!.isNotEmpty()) {
                babyInfo = userInfo!!.user_baby!![0]
            } else {
                if (userInfo!!.user_baby == null) userInfo!!.user_baby = ArrayList()
                if (babyInfo != null) userInfo!!.user_baby!!.add(babyInfo!!)
            }
            // birthday holds seconds, and times(1000) converts it to the milliseconds Date
            // expects. yyyyMMdd then gives an eight-digit string in the default time zone, and a
            // birthday of 0 counts as unset and writes nothing.
            if (babyInfo != null && babyInfo!!.birthday != 0L) {
                val formatter = SimpleDateFormat("yyyyMMdd")
                val dateOfBirth = babyInfo!!.birthday.times(1000).let { formatter.format(Date(it)) }
                PCKeyChainUtils.setKeyData("PCData_Birthday", dateOfBirth)
            }
            // User and baby are written to both stores, so initData finds them whichever store it
            // reads.
            PCKeyChainUtils.setKeyData("PC_User", GsonHelper.toJson(this.userInfo!!))
            KeyValueStore.putString("aif", "0001", GsonHelper.toJson(this.userInfo!!))
            if (babyInfo != null) {
                PCKeyChainUtils.setKeyData("PC_BabyInfo", GsonHelper.toJson(this.babyInfo!!))
                KeyValueStore.putString("aif", "0002", GsonHelper.toJson(this.babyInfo!!))
            }
            ShareAccountInfoUtils.get().setAccount(userInfo!!.account_id, userInfo!!.account_sign_type, userInfo!!.account_sign)
            // LOGIN subscribers are notified only after the user data has been stored.
            RxBus.get().post("LOGIN", true)
            ToastUtil.debugToast(userInfo!!.is_pay + "==")
            LogUtil.e("this.userInfo!!.is_pay " + userInfo!!.is_pay)
            // is_pay must equal the string "1". Any other value, including null, is treated as not
            // paid and sets pow to "0".
            if ("1" == userInfo!!.is_pay) {
                AdManagerPao.removeAllBanner()
            }
            Aiolos.getInstance().setCS("uco", userInfo!!.phone)
            if ("1" != userInfo!!.is_pay) {
                Aiolos.getInstance().setCS("pow", "0")
            } else {
                Aiolos.getInstance().setCS("pow", "1")
            }
        } else {
            Aiolos.getInstance().setCS("uco", "")
            Aiolos.getInstance().setCS("pow", "")
        }
    }

    /**
     * Keeps memory and both stores in step; initData reads key 0003 before PC_Ucenter.
     */
    fun saveUcenter(ucenter: UcenterBean) {
        this.ucenter = ucenter
        PCKeyChainUtils.setKeyData("PC_Ucenter", GsonHelper.toJson(ucenter))
        KeyValueStore.putString("aif", "0003", GsonHelper.toJson(ucenter))
    }

    /**
     * Copies the settings held in the separate PC keys back into userInfo, then sends it to the
     * server wrapped in a one-element array, and SaveLoginInfoObserver receives the response. Does
     * nothing when signed out.
     */
    fun updateUserInfo() {
        if (userInfo != null) {
            userInfo?.setting_type = PCKeyChainUtils.getValues("PC_TimeSetting")
            userInfo?.time_setting!!.everyday!!.use_time = PCKeyChainUtils.getValues("PC_Daily_UseTime")
            userInfo?.time_setting!!.everyday!!.rest_time = PCKeyChainUtils.getValues("PC_Daily_RestTime")
            userInfo?.time_setting!!.workday!!.use_time = PCKeyChainUtils.getValues("PC_PR_Weekday_UseTime")
            userInfo?.time_setting!!.workday!!.rest_time = PCKeyChainUtils.getValues("PC_PR_Weekday_RestTime")
            userInfo?.time_setting!!.weekend!!.use_time = PCKeyChainUtils.getValues("PC_PR_Weekend_UseTime")
            userInfo?.time_setting!!.weekend!!.rest_time = PCKeyChainUtils.getValues("PC_PR_Weekend_RestTime")
            userInfo?.rest_reminder!!.night!!.status = PCKeyChainUtils.getValues("PC_NightRest")
            userInfo?.rest_reminder!!.night!!.getup_time = PCKeyChainUtils.getValues("PC_WakeTime")
            userInfo?.rest_reminder!!.night!!.sleep_time = PCKeyChainUtils.getValues("PC_SleepTime")
            userInfo?.rest_reminder!!.alarm!!.status = PCKeyChainUtils.getValues("PC_BabyAlarm")
            userInfo?.rest_reminder!!.alarm!!.brush_time = PCKeyChainUtils.getValues("PC_BrushTip")
            userInfo?.rest_reminder!!.alarm!!.eat_time = PCKeyChainUtils.getValues("PC_EatTip")
            userInfo?.rest_reminder!!.alarm!!.lunch_time = PCKeyChainUtils.getValues("PC_NoonTip")
            userInfo?.rest_reminder!!.sitting!!.status = PCKeyChainUtils.getValues("PC_SittingTip")
            // With setting_type "0", workday values are replaced by the everyday ones. For
            // example, PC_Daily_UseTime "30" makes workday use_time "30" whatever
            // PC_PR_Weekday_UseTime holds, while weekend values stay as read.
            if ("0" == userInfo?.setting_type) {
                userInfo?.time_setting!!.workday!!.use_time = userInfo?.time_setting!!.everyday!!.use_time
                userInfo?.time_setting!!.workday!!.rest_time = userInfo?.time_setting!!.everyday!!.rest_time
            }
            val postStr: String = GsonHelper.toJson(arrayOf(this.userInfo!!))
            AccountManage.get().updateUser(postStr)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(SaveLoginInfoObserver())
        }
    }

    /**
     * Performs the same copy and upload as the overload above, but the caller's observer gets the
     * response. Keep the two bodies in step when the setting keys change.
     */
    fun updateUserInfo(ob: Observer<BaseRespBean<List<LoginInfoBean>?>?>) {
        if (userInfo != null) {
            userInfo?.setting_type = PCKeyChainUtils.getValues("PC_TimeSetting")
            userInfo?.time_setting!!.everyday!!.use_time = PCKeyChainUtils.getValues("PC_Daily_UseTime")
            userInfo?.time_setting!!.everyday!!.rest_time = PCKeyChainUtils.getValues("PC_Daily_RestTime")
            userInfo?.time_setting!!.workday!!.use_time = PCKeyChainUtils.getValues("PC_PR_Weekday_UseTime")
            userInfo?.time_setting!!.workday!!.rest_time = PCKeyChainUtils.getValues("PC_PR_Weekday_RestTime")
            userInfo?.time_setting!!.weekend!!.use_time = PCKeyChainUtils.getValues("PC_PR_Weekend_UseTime")
            userInfo?.time_setting!!.weekend!!.rest_time = PCKeyChainUtils.getValues("PC_PR_Weekend_RestTime")
            userInfo?.rest_reminder!!.night!!.status = PCKeyChainUtils.getValues("PC_NightRest")
            userInfo?.rest_reminder!!.night!!.getup_time = PCKeyChainUtils.getValues("PC_WakeTime")
            userInfo?.rest_reminder!!.night!!.sleep_time = PCKeyChainUtils.getValues("PC_SleepTime")
            userInfo?.rest_reminder!!.alarm!!.status = PCKeyChainUtils.getValues("PC_BabyAlarm")
            userInfo?.rest_reminder!!.alarm!!.brush_time = PCKeyChainUtils.getValues("PC_BrushTip")
            userInfo?.rest_reminder!!.alarm!!.eat_time = PCKeyChainUtils.getValues("PC_EatTip")
            userInfo?.rest_reminder!!.alarm!!.lunch_time = PCKeyChainUtils.getValues("PC_NoonTip")
            userInfo?.rest_reminder!!.sitting!!.status = PCKeyChainUtils.getValues("PC_SittingTip")
            if ("0" == userInfo?.setting_type) {
                userInfo?.time_setting!!.workday!!.use_time = userInfo?.time_setting!!.everyday!!.use_time
                userInfo?.time_setting!!.workday!!.rest_time = userInfo?.time_setting!!.everyday!!.rest_time
            }
            val postStr: String = GsonHelper.toJson(arrayOf(this.userInfo!!))
            AccountManage.get().updateUser(postStr)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ob)
        }
    }

    /**
     * The given baby replaces the first entry of user_baby, or becomes its only entry when the
     * list is empty. This keeps it at index 0, where initData and saveOrUpdateLoginInfo read it.
     */
    fun updateBabyInfo(babyInfoBean: BabyInfoBean) {
        this.babyInfo = babyInfoBean
        if (userInfo != null) {
            if (userInfo!!.user_baby == null) userInfo!!.user_baby = ArrayList()
            if (userInfo!!.user_baby!!.isEmpty()) {
                userInfo!!.user_baby!!.add(this.babyInfo!!)
            } else {
                userInfo!!.user_baby!![0] = this.babyInfo!!
            }
            PCKeyChainUtils.setKeyData("PC_User", GsonHelper.toJson(this.userInfo!!))
            KeyValueStore.putString("aif", "0001", GsonHelper.toJson(this.userInfo!!))
        }
        if (babyInfo != null) {
            // birthday is in seconds, so it is multiplied by 1000 for Date. Values of 0 or below
            // skip both the bym value and PCData_Birthday.
            if (babyInfo!!.birthday > 0) {
                AiolosAnalytics.get().setCS("bym", SimpleDateFormat("yyyy-MM-dd").format(Date(babyInfo!!.birthday * 1000)).toString())
                val formatter = SimpleDateFormat("yyyyMMdd")
                val dateOfBirth = babyInfo!!.birthday.times(1000).let { formatter.format(Date(it)) }
                PCKeyChainUtils.setKeyData("PCData_Birthday", dateOfBirth)
            }
            if (!TextUtils.isEmpty(babyInfo!!.name)) {
                AiolosAnalytics.get().setCS("bna", babyInfo!!.name)
            }
            if (!TextUtils.isEmpty(babyInfo!!.sex)) {
                // Only "1" maps to 1; any other non-empty sex, such as "0" or "2", maps to 2.
                val bsx = if ("1" == babyInfo!!.sex) 1 else 2
                AiolosAnalytics.get().setCS("bsx", bsx.toString())
            }
            PCKeyChainUtils.setKeyData("PC_BabyInfo", GsonHelper.toJson(this.babyInfo!!))
            KeyValueStore.putString("aif", "0002", GsonHelper.toJson(this.babyInfo!!))
        }
        // Ends by uploading the user through updateUserInfo. That call does nothing when signed
        // out, so in that case the baby is only stored locally.
        updateUserInfo()
    }

    /**
     * 退出登录并删除数据
     */
    fun loginOutAndRemoveData() {
        // Without a phone number nothing happens: no request is sent and no local data is removed.
        // RemoveUserDataObserver handles the response.
        val phone = userInfo?.phone
        if (!TextUtils.isEmpty(phone)) {
            val deviceId = DeviceUtil.getDeviceId(App.get())
            AccountManage.get().postLogout(phone, deviceId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(RemoveUserDataObserver())
        }
    }

    /**
     * 退出登录
     */
    fun loginOut() {
        val phone = userInfo?.phone
        if (!TextUtils.isEmpty(phone)) {
            // Failures creating or showing the dialog are caught, so the request is still sent and
            // LogoutObserver may receive null.
            var loadingDialog : LoadingDialog? = null
            try {
                loadingDialog = LoadingDialog(App.get().curActivity)
                loadingDialog.show()
            } catch (e : Exception) {
                e.printStackTrace()
            }
            val deviceId = DeviceUtil.getDeviceId(App.get())
            AccountManage.get().postLogout(phone, deviceId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(LogoutObserver(AtomicReference(loadingDialog)))
        }
    }

    /**
     * Clears the in-memory user and ucenter, blanks the encrypted records and the user keys, and
     * sets the settings switches back to "0". Afterwards isLogin is false and updateUser takes the
     * checkUser path. babyInfo and PC_BabyInfo are not changed here.
     */
    fun removeUserData() {
        ShareAccountInfoUtils.get().deleteBBFile()
        this.userInfo = null
        this.ucenter = null
        PCKeyChainUtils.setKeyData("PC_User", "")
        PCKeyChainUtils.setKeyData("PC_Ucenter", "")
        PCKeyChainUtils.setKeyData("PC_TimeSetting", "0")
        PCKeyChainUtils.setKeyData("PC_BabyAlarm", "0")
        PCKeyChainUtils.setKeyData("PC_SittingTip", "0")
        PCKeyChainUtils.setKeyData("PC_Updateinfo", "0")
        KeyValueStore.putString("aif", "0001", "")
        KeyValueStore.putString("aif", "0002", "")
        KeyValueStore.putString("aif", "0003", "")
        ParentCenterPao.logout()
        // Listeners receive LOGIN false only after the stored data is gone.
        RxBus.get().post("SHOWHIDEWRTIP", false)
        RxBus.get().post("LOGIN", false)
        AiolosAnalytics.get().setCS("uco", "")
        Aiolos.getInstance().setCS("pow", "")
        AiolosAnalytics.get().setCS("uct", "")
        AiolosAnalytics.get().setCS("pho", "")
    }
}
