package com.baidu.wallet;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.baidu.android.pay.SafePay;
import com.baidu.wallet.api.BaiduWallet;
import com.baidu.wallet.api.ILoginBackListener;
import com.baidu.wallet.api.ILoginProvider;
import com.jalnoren.stubserver.StubServer;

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

    /** Runs the main looper until the condition holds (10 s at most). */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            Thread.sleep(20);
        }
    }

    /** The activity the wallet started last from the application context. */
    public static Intent nextStarted() {
        return shadowOf(app()).getNextStartedActivity();
    }
}
