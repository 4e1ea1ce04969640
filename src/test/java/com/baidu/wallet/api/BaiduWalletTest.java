package com.baidu.wallet.api;

import static com.baidu.wallet.WalletTestSupport.app;
import static com.baidu.wallet.WalletTestSupport.await;
import static com.baidu.wallet.WalletTestSupport.initWallet;
import static com.baidu.wallet.WalletTestSupport.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.baidu.android.pay.BindBack;
import com.baidu.wallet.WalletTestSupport.HostLogin;
import com.baidu.wallet.base.datamodel.AccountManager;
import com.baidu.wallet.core.beans.BeanRequestCache;
import com.baidu.wallet.core.utils.PassUtil;
import com.baidu.wallet.paysdk.PrivacyProtectionCheck;
import com.baidu.wallet.paysdk.datamodel.PayRequest;
import com.baidu.wallet.paysdk.storage.OuterInterfaceStorage;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

/** The wallet as its host app uses it: each job started from BaiduWallet with the host's login. */
@RunWith(RobolectricTestRunner.class)
public class BaiduWalletTest {
    private final BaiduWallet wallet = BaiduWallet.getInstance();
    private HostLogin login;

    @Before
    public void setUp() throws Exception {
        login = initWallet();
    }

    @Test
    public void payAsksTheHostToLogInThenOpensTheCashierWithTheToken() {
        Map<String, String> params = new HashMap<>();
        wallet.doPay(app(), "order_no=77&total=100", (code, desc) -> { }, params);
        assertEquals(1, login.logins);
        Intent started = nextStarted();
        assertEquals("com.baidu.wallet.paysdk.ui.PwdPayActivity", started.getComponent().getClassName());
        PayRequest request = (PayRequest) BeanRequestCache.getInstance().getBeanRequestFromCache(PayRequest.KEY);
        assertEquals("order_no=77&total=100", request.orderInfo);
        assertEquals(login.token, request.params.get("tokenValue"));
        assertEquals("0", request.params.get("userType"));
    }

    @Test
    public void payWhoseLoginFailsEndsNotPaid() {
        login.refuse = true;
        AtomicReference<String> result = new AtomicReference<>();
        wallet.doPay(app(), "order_no=78", (code, desc) -> result.set(code + ":" + desc), null);
        assertEquals("2:", result.get());
        assertNull(nextStarted());
    }

    @Test
    public void remotePayWhoseLoginFailsReturnsToTheCallingApp() {
        login.refuse = true;
        AtomicReference<String> result = new AtomicReference<>();
        Map<String, String> params = new HashMap<>();
        params.put(BaiduWallet.KEY_REMOTE_PACKAGE, app().getPackageName());
        wallet.doRemotePay(app(), "order_no=79", (code, desc) -> result.set(code + ":" + desc), params);
        assertEquals("2:", result.get());
        assertEquals("com.ralbetec.jalnoren.SplashAct", nextStarted().getComponent().getClassName());
    }

    @Test
    public void bindCardOpensTheFormAndAFailedLoginAnswersMinusFive() {
        wallet.doBindCard(app(), (code, desc) -> { }, new HashMap<>(), "name=Li");
        Intent started = nextStarted();
        assertEquals("com.baidu.wallet.paysdk.ui.BindCardImplActivity", started.getComponent().getClassName());
        assertEquals("name=Li", started.getStringExtra("card_user_info"));

        login.loggedIn = false;
        login.refuse = true;
        AtomicReference<Integer> code = new AtomicReference<>();
        BindBack back = (c, desc) -> code.set(c);
        wallet.doBindCard(app(), back, new HashMap<>(), null);
        assertEquals(-5, (int) code.get());
    }

    @Test
    public void verifyCardsAsksTheServer() throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("card_no", "6222020200112233445");
        AtomicReference<String> result = new AtomicReference<>();
        wallet.doVerifyBankCards(app(), (code, desc) -> result.set(code + ":" + desc), params);
        await(() -> result.get() != null);
        assertEquals("0:card verified", result.get());
    }

    @Test
    public void realNameAuthWithoutIdNumberIsNotPassed() throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("true_name", "Li Lei");
        AtomicReference<String> result = new AtomicReference<>();
        wallet.doRNAuth(app(), params, (code, desc) -> result.set(code + ":" + desc));
        await(() -> result.get() != null);
        assertEquals("1:name or id number missing", result.get());
    }

    @Test
    public void checkPwdKeepsTheUserAndOpensThePasswordCheck() {
        wallet.doCheckPwd(app(), new HashMap<>(), (code, desc) -> { });
        assertEquals(login.token, AccountManager.getInstance(app()).getBdussOrToken());
        assertEquals("com.baidu.wallet.paysdk.ui.PwdCheckActivity", nextStarted().getComponent().getClassName());
    }

    @Test
    public void walletHomeOpensAndAProtectedRecordGoesThroughThePasswordCheck() {
        wallet.startWallet(app());
        assertEquals("com.baidu.wallet.paysdk.ui.SecurityCenterActivity", nextStarted().getComponent().getClassName());
        assertEquals(login.token, AccountManager.getInstance(app()).getBdussOrToken());

        PrivacyProtectionCheck.getInstance().setProtectedModes(app(), PrivacyProtectionCheck.MODE_TRANS_RECORD);
        wallet.gotoTransRecord(app());
        Intent started = nextStarted();
        assertEquals("com.baidu.wallet.paysdk.ui.PwdCheckActivity", started.getComponent().getClassName());
        assertEquals(16L, started.getLongExtra(PrivacyProtectionCheck.EXTRA_MODE, 0));
    }

    @Test
    public void syncLoginSavesTheHostsToken() {
        login.token = "fresh-token";
        wallet.syncLogin(app());
        assertEquals("fresh-token", AccountManager.getInstance(app()).getBdussOrToken());
    }

    @Test
    public void loginsInsideTheWalletAreRelayedToTheHost() {
        Map<String, Object> seen = new HashMap<>();
        wallet.setLoginChangeListener((ctx, data) -> seen.putAll(data));
        PassUtil.passNormalize(app(), new PassUtil.PassNormalize());
        assertEquals(login.token, seen.get(PassUtil.KEY_PASS_BDUSS));

        Map<String, String> refreshed = new HashMap<>();
        refreshed.put("pass_bduss", "light-app-token");
        wallet.onLoginChange(app(), refreshed);
        assertEquals("light-app-token", seen.get("pass_bduss"));
        wallet.setLoginChangeListener(null);
    }

    @Test
    public void homeTabDataComesAsJson() throws Exception {
        wallet.syncLogin(app());
        AtomicReference<String> json = new AtomicReference<>();
        wallet.getHomeTabData(app(), new IHometabCallBack() {
            @Override
            public void onSuccess(String data) {
                json.set(data);
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                json.set("fail " + errCode);
            }
        });
        await(() -> json.get() != null);
        JSONObject tab = new JSONObject(json.get());
        assertEquals("1", tab.getString("is_login"));
        assertEquals("home|card|me", tab.getString("tabconf"));
    }

    @Test
    public void homeTabWithoutNetworkSaysSo() throws Exception {
        String server = System.getProperty("jalnoren.server");
        System.setProperty("jalnoren.server", server + "/offline");
        try {
            AtomicReference<String> failure = new AtomicReference<>();
            wallet.getHomeTabData(app(), new IHometabCallBack() {
                @Override
                public void onSuccess(String data) {
                    failure.set("success");
                }

                @Override
                public void onFail(int errCode, String errMsg) {
                    failure.set(errCode + ":" + errMsg);
                }
            });
            await(() -> failure.get() != null);
            assertEquals("-8:No network connection", failure.get());
        } finally {
            System.setProperty("jalnoren.server", server);
        }
    }

    @Test
    public void outerInterfaceDataIsHandedOverAndCachedForTheUser() throws Exception {
        wallet.syncLogin(app());
        AtomicReference<String> received = new AtomicReference<>();
        wallet.getWalletOuterInterface(app(), (code, data) -> received.set(code + ":" + data));
        await(() -> received.get() != null);
        assertTrue(received.get(), received.get().startsWith("0:{\"user_key\""));
        String cached = OuterInterfaceStorage.getData(app(), OuterInterfaceStorage.getUserKey(app()));
        assertEquals(received.get().substring(2), new String(android.util.Base64.decode(cached, 0)));
        assertEquals("{\"channel\":\"jalnoren\"}", OuterInterfaceStorage.getData(app(), BaiduWallet.NO_TOKEN_KEY));
    }

}
