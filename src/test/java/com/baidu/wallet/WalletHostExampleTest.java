package com.baidu.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.baidu.wallet.api.BaiduWallet;
import com.baidu.wallet.api.ILoginBackListener;
import com.baidu.wallet.api.ILoginProvider;
import com.baidu.wallet.paysdk.ui.PwdPayActivity;
import com.jalnoren.stubserver.StubServer;
import com.jalnoren.stubserver.WalletEndpoints;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Example: the wallet SDK as its host app uses it, against the stand-in servers.
 *
 * <pre>
 * BaiduWallet wallet = BaiduWallet.getInstance();
 * wallet.initWallet(context, "my-channel", loginProvider);    // crash capture and statistics start
 * wallet.doPay(context, "order_no=77&amp;total=1200", (code, desc) -&gt; ..., params);
 *     // the provider is asked to log in; its answer opens the cashier; the password pays;
 *     // the result is polled; the billing stand-in never takes money: code 2 (not paid)
 * wallet.flushStatistics(context);                            // the "loginStatus" event goes to /mobile_stat
 * wallet.getPayCode(context, (code, payCode) -&gt; ...);        // one-time key fetched and saved; 18-digit code
 * </pre>
 */
@RunWith(RobolectricTestRunner.class)
public class WalletHostExampleTest {

    /** The host's login: the user logs in when the wallet asks. */
    static class HostLogin implements ILoginProvider {
        boolean loggedIn;

        @Override public boolean isLogin() { return loggedIn; }
        @Override public void login(ILoginBackListener listener) { loggedIn = true; listener.onSuccess(0, "example-user-token"); }
        @Override public int getLoginType() { return 0; }
        @Override public String getLoginToken() { return loggedIn ? "example-user-token" : ""; }
        @Override public String getPassUid() { return loggedIn ? "example-uid" : ""; }
    }

    @Test
    public void hostPaysLogsAndMakesAPayCode() throws Exception {
        StubServer.start();
        Context context = RuntimeEnvironment.getApplication();
        WalletTestSupport.setPassword("example-user-token", "135790");
        BaiduWallet wallet = BaiduWallet.getInstance();
        wallet.initWallet(context, "example", new HostLogin());

        AtomicReference<String> payResult = new AtomicReference<>();
        wallet.doPay(context, "order_no=77&total=1200", (code, desc) -> payResult.set(code + ":" + desc), new HashMap<>());
        Intent cashierIntent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        PwdPayActivity cashier = Robolectric.buildActivity(PwdPayActivity.class, cashierIntent).setup().get();
        TextView amount = cashier.findViewById(com.baidu.wallet.core.utils.ResUtils.id(cashier, "wallet_pay_amount"));
        WalletTestSupport.await(() -> "12.00".contentEquals(amount.getText()));
        ((TextView) cashier.findViewById(com.baidu.wallet.core.utils.ResUtils.id(cashier, "wallet_pay_pwd"))).setText("135790");
        cashier.findViewById(com.baidu.wallet.core.utils.ResUtils.id(cashier, "wallet_pay_submit")).performClick();
        WalletTestSupport.await(() -> payResult.get() != null);
        assertEquals("2:Order 77 not paid", payResult.get());

        wallet.flushStatistics(context);
        WalletTestSupport.await(() -> sentLog("loginStatus") != null);
        JSONObject sent = new JSONObject(sentLog("loginStatus").substring("normal_log:".length()));
        assertEquals("bridgecashdesk_android", sent.getJSONObject("head").getString("head_product_id"));

        String payCode = payCode(wallet, context);
        assertTrue(payCode, payCode.matches("0:312\\d{15}"));
        // the code follows a 30 s time step: a second code asked as a step ends is asked once more
        String again = payCode(wallet, context);
        if (!again.equals(payCode)) {
            payCode = again;
            again = payCode(wallet, context);
        }
        assertEquals(payCode, again);
    }

    private static String payCode(BaiduWallet wallet, Context context) throws Exception {
        AtomicReference<String> payCode = new AtomicReference<>();
        wallet.getPayCode(context, (code, value) -> payCode.set(code + ":" + value));
        WalletTestSupport.await(() -> payCode.get() != null);
        return payCode.get();
    }

    private static String sentLog(String eventId) {
        for (String log : WalletEndpoints.statLogs()) {
            if (log.startsWith("normal_log:") && log.contains(eventId)) {
                return log;
            }
        }
        return null;
    }
}
