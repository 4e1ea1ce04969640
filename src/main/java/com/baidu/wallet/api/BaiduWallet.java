package com.baidu.wallet.api;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.baidu.android.pay.BindBack;
import com.baidu.android.pay.PayCallBack;
import com.baidu.android.pay.VerifyBack;
import com.baidu.wallet.WalletEntry;
import com.baidu.wallet.base.datamodel.AccountManager;
import com.baidu.wallet.base.stastics.LogSender;
import com.baidu.wallet.base.stastics.PayStatisticsUtil;
import com.baidu.wallet.base.stastics.StatDataLoader;
import com.baidu.wallet.base.stastics.StatInitializer;
import com.baidu.wallet.core.beans.BeanConstants;
import com.baidu.wallet.core.beans.NetworkBean;
import com.baidu.wallet.core.utils.PassUtil;
import com.baidu.wallet.paysdk.api.BaiduPay;
import com.baidu.wallet.paysdk.beans.PayBeanFactory;
import com.baidu.wallet.paysdk.storage.PayDataCache;
import com.baidu.wallet.rnauth.RNAuthCallBack;
import com.baidu.wallet.scancode.ScanCodeController;

import java.util.Map;

/**
 * The wallet SDK's face to its host app. The host calls initWallet once with a Context, its channel and its login
 * provider; each job then asks the provider for the login (logging in when there is none) and goes on in the login
 * listener made for it.
 */
public final class BaiduWallet {
    /** The key under which the data for a user without login is cached. */
    public static final String NO_TOKEN_KEY = "wallet_no_token_key";

    /** Key of the remote caller's package in the params of a remote pay. */
    public static final String KEY_REMOTE_PACKAGE = "remote_package";

    private static final BaiduWallet INSTANCE = new BaiduWallet();

    /** Results for the host are handed over on the main thread. */
    final Handler handler = new Handler(Looper.getMainLooper());

    BaiduPay baiduPay;

    WalletEntry walletEntry;

    ILoginChangeListener loginChangeListener;

    private ILoginProvider loginProvider;

    private Context appContext;

    private BaiduWallet() {
    }

    public static BaiduWallet getInstance() {
        return INSTANCE;
    }

    /**
     * Sets the wallet up: channel, login provider, crash capture and the statistics loader.
     */
    public void initWallet(Context context, String channelId, ILoginProvider provider) {
        appContext = context.getApplicationContext();
        BeanConstants.CHANNEL_ID = channelId == null ? "" : channelId;
        loginProvider = provider;
        StatInitializer.getInstance().enableExceptionAnalysis(appContext);
        StatDataLoader.getInstance().startWithContext(appContext);
    }

    public Context getAppContext() {
        return appContext;
    }

    /** Sets the listener told of the wallet's login changes. */
    public void setLoginChangeListener(ILoginChangeListener listener) {
        loginChangeListener = listener;
        PassUtil.setLoginChangeNormalize(listener == null ? null : new WalletLoginChangeNormalizer(this));
    }

    /** Answers the listener with the current login, or asks the host's provider to log in. */
    public void login(ILoginBackListener listener) {
        if (loginProvider == null) {
            listener.onFail(-1, "no login provider");
        } else if (loginProvider.isLogin()) {
            listener.onSuccess(loginProvider.getLoginType(), loginProvider.getLoginToken());
        } else {
            loginProvider.login(listener);
        }
    }

    public boolean isLogin() {
        return loginProvider != null && loginProvider.isLogin();
    }

    /** Pays the order; the result goes to callback (0 paid, 2 not paid). */
    public void doPay(Context context, String orderInfo, PayCallBack callback, Map params) {
        PayDataCache.getInstance().setRemotePay(false);
        PayStatisticsUtil.onEvent(context, "doPay", "");
        login(new PayLoginListener(this, context, params, orderInfo, callback));
    }

    /** Pays an order handed in by another app, whose package is params[KEY_REMOTE_PACKAGE]. */
    public void doRemotePay(Context context, String orderInfo, PayCallBack callback, Map params) {
        PayDataCache.getInstance().setRemotePay(true);
        PayStatisticsUtil.onEvent(context, "doRemotePay", "");
        login(new PayLoginListener(this, context, params, orderInfo, callback));
    }

    /** Binds a bank card; cardUserInfo, when given, fills the card holder's details. */
    public void doBindCard(Context context, BindBack callback, Map params, String cardUserInfo) {
        login(new BindCardLoginListener(this, params, cardUserInfo, context, callback));
    }

    public void doVerifyBankCards(Context context, VerifyBack callback, Map params) {
        login(new VerifyBankCardLoginListener(this, params, context, callback));
    }

    public void doRNAuth(Context context, Map params, RNAuthCallBack callback) {
        login(new RNAuthLoginListener(this, params, context, callback));
    }

    /** Asks the user for the payment password; the result goes to callback. */
    public void doCheckPwd(Context context, Map params, CheckCallBack callback) {
        login(new CheckPwdLoginListener(this, context, params, callback));
    }

    /** Opens the wallet's home. */
    public void startWallet(Context context) {
        login(new HomePageLoginListener(this, context, false));
    }

    /** Opens the transaction record, behind a password check when privacy protection asks for one. */
    public void gotoTransRecord(Context context) {
        login(new HomePageLoginListener(this, context, true));
    }

    /** Logs in (when needed) and keeps the login's token for the wallet's own requests. */
    public void syncLogin(Context context) {
        login(new SaveTokenLoginListener(this, context));
    }

    /** Fetches the home tab config. */
    public void getHomeTabData(Context context, IHometabCallBack callback) {
        NetworkBean bean = PayBeanFactory.getInstance().getBean(context, PayBeanFactory.BEAN_ID_HOME_TAB, "BaiduWallet");
        bean.setResponseCallback(new HomeTabResponseCallback(this, callback, context));
        bean.execBean();
    }

    /** Fetches the data the wallet offers to other parts of the host (login data, or data without login). */
    public void getWalletOuterInterface(Context context, IWalletOuterInterfaceListener listener) {
        PayStatisticsUtil.onPageStart(context, "getWalletOuterInterface");
        PayStatisticsUtil.onEventStart(context, "@getWalletOuterInterface", "");
        NetworkBean bean = PayBeanFactory.getInstance().getBean(context, PayBeanFactory.BEAN_ID_OUTER_INTERFACE, "BaiduWallet");
        bean.setResponseCallback(new WalletOuterInterfaceCallback(this, context, listener));
        bean.execBean();
    }

    /** Makes the scan-to-pay code (fetching the one-time key first when none is saved). */
    public void getPayCode(Context context, IScanCodeListener listener) {
        new ScanCodeController(context, handler).getPayCode(listener);
    }

    /** Sends the kept statistics now (e.g. when the host goes to the background). */
    public void flushStatistics(Context context) {
        LogSender.getInstance().onSend(context.getApplicationContext(), "normal_log");
    }

    /** Opens a light app (a wallet web page). */
    public void openLightApp(Context context, String url) {
        Intent intent = new Intent().setClassName(context, "com.baidu.wallet.paysdk.ui.LightappBrowseActivity");
        intent.putExtra("jump_url", url);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Keeps the current login's token in the account store. */
    public void saveToken(Context context) {
        if (isLogin()) {
            AccountManager.getInstance(context).saveBdussOrToken(loginProvider.getLoginType(), loginProvider.getLoginToken());
        }
    }

    public String getPassUid() {
        String uid = loginProvider == null ? null : loginProvider.getPassUid();
        return uid == null ? "" : uid;
    }

    /** A login inside the wallet (e.g. a light app) refreshed the user: the host is told. */
    public void onLoginChange(Context context, Map loginData) {
        new WalletRefreshNormalizer(this).onNormalize(context, 0, loginData);
    }

    /** Brings the app that asked for a remote pay back to the front. */
    public static void returnToRemoteCaller(Context context, Map params) {
        Object pkg = params == null ? null : params.get(KEY_REMOTE_PACKAGE);
        Intent intent = pkg == null ? null : context.getPackageManager().getLaunchIntentForPackage(pkg.toString());
        if (intent == null) {
            throw new ActivityNotFoundException("no remote caller " + pkg);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
