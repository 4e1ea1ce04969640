package com.jalnoren.plugin.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import com.google.gson.Gson;
import com.jalnoren.managers.PluginManager;
import com.jalnoren.plugin.Waits;
import com.jalnoren.plugin.account.bean.BabyInfoBean;
import com.jalnoren.plugin.account.bean.LoginInfoBean;
import com.jalnoren.plugin.account.bean.UserInfoBean;
import com.jalnoren.plugin.account.common.AccountHelper;
import com.jalnoren.plugin.account.util.HeaderUtil;
import com.jalnoren.plugin.parentcenter.account.AccountManager;
import com.jalnoren.plugin.parentcenter.account.UserStateCache;
import com.jalnoren.plugin.parentcenter.util.KeyValueStore;
import com.jalnoren.plugins.pao.AccountPao;
import com.jalnoren.plugins.pao.ParentCenterPao;
import com.jalnoren.stubserver.StubServer;
import com.jalnoren.utils.PCKeyChainUtils;
import com.ralbetec.jalnoren.Main;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


@RunWith(RobolectricTestRunner.class)
public class PluginAccountTest {

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        // a login happens with a screen in front (a paid login removes the banners from it)
        com.jalnoren.app.App.get().curActivity = org.robolectric.Robolectric.buildActivity(android.app.Activity.class).setup().get();
        AccountHelper.INSTANCE.setUserInfo(null);
        AccountHelper.INSTANCE.setBabyInfo(null);
        KeyValueStore.INSTANCE.putString("aif", "0001", "");
        KeyValueStore.INSTANCE.putString("aif", "0002", "");
        PCKeyChainUtils.INSTANCE.setKeyData("PC_User", "");
        PCKeyChainUtils.INSTANCE.setKeyData("PC_Updateinfo", "0");
        Robolectric.buildActivity(Main.class).setup(); // a login happens with the game's Main up
    }

    /** A user as the account server sends it: daily 30/10 minutes, weekdays 20/5, night rest on. */
    static UserInfoBean user(String phone) {
        String json = "{\"phone\":\"" + phone + "\",\"account_id\":\"A-" + phone + "\",\"account_sign_type\":\"md5\","
                + "\"account_sign\":\"s\",\"is_pay\":\"1\",\"is_binding_smallprogram\":\"1\",\"setting_type\":\"1\","
                + "\"time_setting\":{\"everyday\":{\"use_time\":\"30\",\"rest_time\":\"10\"},\"workday\":{\"use_time\":\"20\",\"rest_time\":\"5\"},"
                + "\"weekend\":{\"use_time\":\"40\",\"rest_time\":\"15\"}},\"rest_reminder\":{\"night\":{\"status\":\"1\",\"getup_time\":\"07:00\","
                + "\"sleep_time\":\"21:00\"},\"alarm\":{\"status\":\"1\",\"brush_time\":\"08:00\",\"eat_time\":\"12:00\",\"lunch_time\":\"13:00\"},"
                + "\"sitting\":{\"status\":\"0\"}},\"user_baby\":[{\"birthday\":1577966400,\"name\":\"Mimi\",\"sex\":\"2\"}]}";
        return new Gson().fromJson(json, UserInfoBean.class);
    }

    static LoginInfoBean login(UserInfoBean user) {
        LoginInfoBean info = new LoginInfoBean();
        info.code = "1";
        info.userinfo.add(user);
        return info;
    }


    @Test
    public void theStoredAccountIsRestoredAtTheStartAndAnsweredThroughThePaos() {
        KeyValueStore.INSTANCE.putString("aif", "0001", new Gson().toJson(user("13800000001")));

        PluginManager.get().getPlugin("Account").onCreate();

        assertTrue(AccountPao.isLogin());
        assertEquals("13800000001", AccountPao.getAccount());
        assertTrue(AccountPao.isPaid());
        assertTrue(AccountPao.isBindingSmallprogram());
        assertEquals("13800000001", ParentCenterPao.getUserPhone());
        assertEquals("Mimi", AccountHelper.INSTANCE.getBabyInfo().name);
    }

    @Test
    public void withTheEncryptedStoreEmptyThePlainKeyChainCopyIsRead() {
        UserInfoBean user = user("13800000002");
        user.is_pay = "0";
        PCKeyChainUtils.INSTANCE.setKeyData("PC_User", new Gson().toJson(user));

        AccountHelper.INSTANCE.initData();

        assertEquals("13800000002", AccountPao.getAccount());
        assertFalse(AccountPao.isPaid());
    }

    @Test
    public void aLoginStoresTheSettingsTheTimerReadsAndSharesTheAccountOnTheDevice() {
        AccountManager.INSTANCE.saveLoginInfo(login(user("13800000003")));

        assertTrue(ParentCenterPao.isLogin());
        assertEquals("0", PCKeyChainUtils.INSTANCE.getValues("LOGIN_HAS_EXPIRED"));
        assertEquals("30", PCKeyChainUtils.INSTANCE.getValues("PC_Daily_UseTime"));
        assertEquals("5", PCKeyChainUtils.INSTANCE.getValues("PC_PR_Weekday_RestTime"));
        assertEquals("21:00", PCKeyChainUtils.INSTANCE.getValues("PC_SleepTime"));
        assertEquals("20200102", PCKeyChainUtils.INSTANCE.getValues("PCData_Birthday"));
        assertTrue(KeyValueStore.INSTANCE.getString("aif", "0001").contains("13800000003"));
        String header = new String(Base64.decode(HeaderUtil.getHeaderInfo(), Base64.DEFAULT));
        assertTrue(header, header.contains("A-13800000003"));
    }

    @Test
    public void aLoginWithoutAPhoneStoresNothing() {
        AccountHelper.INSTANCE.saveOrUpdateLoginInfo(login(user("")));

        assertEquals("", PCKeyChainUtils.INSTANCE.getValues("PC_User"));
        assertEquals("", KeyValueStore.INSTANCE.getString("aif", "0001"));
    }

    @Test
    public void changedSettingsAreUploadedInTheForegroundWithEverydayTimesForWorkdays() throws Exception {
        AccountHelper.INSTANCE.saveOrUpdateLoginInfo(login(user("13800000004")));
        PCKeyChainUtils.INSTANCE.setKeyData("PC_TimeSetting", "0");
        PCKeyChainUtils.INSTANCE.setKeyData("PC_Daily_UseTime", "45");
        PCKeyChainUtils.INSTANCE.setKeyData("PC_Updateinfo", "1");

        PluginManager.get().getPlugin("Account").onForeground();

        Waits.until("the reply", () -> "0".equals(PCKeyChainUtils.INSTANCE.getValues("PC_Updateinfo")));
        // the server's answer (the user it stored) is saved again: its workday time is the everyday one
        assertEquals("45", PCKeyChainUtils.INSTANCE.getValues("PC_PR_Weekday_UseTime"));
        assertEquals("0", PCKeyChainUtils.INSTANCE.getValues("PC_TimeSetting"));
    }

    @Test
    public void aLoginTheServerNoLongerKnowsIsRemovedAtTheNextCheck() throws Exception {
        AccountHelper.INSTANCE.saveOrUpdateLoginInfo(login(user("13800000005")));
        UserStateCache.INSTANCE.setDialogShown(true);

        PluginManager.get().getPlugin("Account").onForeground();

        Waits.until("the reply", () -> !AccountPao.isLogin());
        assertEquals("1", PCKeyChainUtils.INSTANCE.getValues("LOGIN_HAS_EXPIRED"));
        assertEquals("", KeyValueStore.INSTANCE.getString("aif", "0001"));
        assertFalse("the parent center was told", UserStateCache.INSTANCE.getDialogShown());
    }

    @Test
    public void logoutTellsTheServerAndClearsTheUserButKeepsTheBaby() throws Exception {
        UserInfoBean user = user("13800000006");
        AccountHelper.INSTANCE.saveOrUpdateLoginInfo(login(user));
        PCKeyChainUtils.INSTANCE.setKeyData("PC_Updateinfo", "1");
        AccountHelper.INSTANCE.updateUserInfo(); // the server now knows the user
        Waits.until("the reply", () -> "0".equals(PCKeyChainUtils.INSTANCE.getValues("PC_Updateinfo")) && AccountPao.isLogin());

        AccountManager.INSTANCE.logout();
        assertTrue("the loading dialog shows while the server is asked",
                org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof com.jalnoren.plugin.account.privacy.LoadingDialog);

        Waits.until("the reply", () -> !AccountPao.isLogin());
        assertEquals("0", PCKeyChainUtils.INSTANCE.getValues("PC_TimeSetting"));
        assertEquals("", PCKeyChainUtils.INSTANCE.getValues("PC_User"));
        assertTrue(PCKeyChainUtils.INSTANCE.getValues("PC_BabyInfo").contains("Mimi"));
        assertFalse(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void babyInfoIsKeptWhileSignedOutAndItsBirthdayWritten() {
        BabyInfoBean baby = new BabyInfoBean();
        baby.birthday = 1420200000L; // 2015-01-02 12:00 UTC
        baby.name = "Lulu";
        baby.sex = "1";

        AccountManager.INSTANCE.updateBabyInfo(baby);

        assertFalse(AccountPao.isLogin());
        assertEquals("20150102", PCKeyChainUtils.INSTANCE.getValues("PCData_Birthday"));
        assertTrue(KeyValueStore.INSTANCE.getString("aif", "0002").contains("Lulu"));
    }
}
