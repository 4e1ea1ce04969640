package com.baidu.wallet;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.baidu.android.pay.SafePay;
import com.baidu.wallet.api.BaiduWallet;
import com.baidu.wallet.api.ILoginBackListener;
import com.baidu.wallet.api.ILoginProvider;
import com.baidu.wallet.core.utils.ResUtils;
import com.baidu.wallet.paysdk.ui.SmsActivity;
import com.jalnoren.stubserver.StubServer;
import com.jalnoren.stubserver.WalletEndpoints;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/** The host app's side of the wallet tests: a login provider, the wallet set up with it, and waiting for results. */
public final class WalletTestSupport {
    private WalletTestSupport() {
    }

    /** A host login: not logged in until login() is answered (or refused). */
    public static class HostLogin implements ILoginProvider {
        public boolean loggedIn;
        public boolean refuse;
        public int logins;
        private static int hosts;
        public String token = "host-token-" + (++hosts);

        @Override
        public boolean isLogin() {
            return loggedIn;
        }

        @Override
        public void login(ILoginBackListener listener) {
            logins++;
            if (refuse) {
                listener.onFail(1, "user refused");
            } else {
                loggedIn = true;
                listener.onSuccess(getLoginType(), token);
            }
        }

        @Override
        public int getLoginType() {
            return 0;
        }

        @Override
        public String getLoginToken() {
            return loggedIn ? token : "";
        }

        @Override
        public String getPassUid() {
            return loggedIn ? "uid7" : "";
        }
    }

    /** Starts the server stand-in and sets the wallet up as a host app would; returns the host's login. */
    public static HostLogin initWallet() throws Exception {
        StubServer.start();
        HostLogin login = new HostLogin();
        BaiduWallet.getInstance().initWallet(RuntimeEnvironment.getApplication(), "jalnoren", login);
        return login;
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Gives the user a payment password at the wallet server (as the password screen would). */
    public static void setPassword(String token, String pwd) throws Exception {
        String body = "token=" + token + "&pwd=" + java.net.URLEncoder.encode(SafePay.getInstance().encryptProxy(pwd), "UTF-8");
        java.net.HttpURLConnection conn = (java.net.HttpURLConnection) new java.net.URL(System.getProperty("jalnoren.server") + "/wallet/pwd/set").openConnection();
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        conn.getOutputStream().write(body.getBytes("UTF-8"));
        if (conn.getResponseCode() != 200) {
            throw new IllegalStateException("password not set");
        }
    }

    /** Runs the main looper until the condition holds (30 s at most: the machine may be busy). */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 30_000;
        while (!condition.getAsBoolean()) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            Thread.sleep(20);
        }
    }

    /**
     * Answers the SMS screen that caller opened last as its user would: a wrong code first, then the code the
     * stand-in sent; the screen's result goes back to caller. Returns the screen.
     */
    public static SmsActivity answerSms(Activity caller) throws Exception {
        Intent intent = shadowOf(caller).getNextStartedActivityForResult().intent;
        SmsActivity sms = Robolectric.buildActivity(SmsActivity.class, intent).setup().get();
        TextView phone = sms.findViewById(ResUtils.id(sms, "wallet_sms_phone"));
        TextView code = sms.findViewById(ResUtils.id(sms, "wallet_sms_code"));
        TextView error = sms.findViewById(ResUtils.id(sms, "wallet_sms_error"));
        await(() -> phone.length() > 0);
        String sent = WalletEndpoints.lastSms().split(":")[1];
        code.setText((char) ('0' + (sent.charAt(0) - '0' + 1) % 10) + sent.substring(1));
        sms.findViewById(ResUtils.id(sms, "wallet_sms_submit")).performClick();
        await(() -> "Wrong SMS code".contentEquals(error.getText()) && code.length() == 0);
        code.setText(sent);
        sms.findViewById(ResUtils.id(sms, "wallet_sms_submit")).performClick();
        await(sms::isFinishing);
        shadowOf(caller).receiveResult(intent, shadowOf(sms).getResultCode(), shadowOf(sms).getResultIntent());
        return sms;
    }

    /** The activity the wallet started last from the application context. */
    public static Intent nextStarted() {
        return shadowOf(app()).getNextStartedActivity();
    }
}
