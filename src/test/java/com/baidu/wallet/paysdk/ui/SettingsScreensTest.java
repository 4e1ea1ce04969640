package com.baidu.wallet.paysdk.ui;

import static com.baidu.wallet.WalletTestSupport.answerSms;
import static com.baidu.wallet.WalletTestSupport.app;
import static com.baidu.wallet.WalletTestSupport.await;
import static com.baidu.wallet.WalletTestSupport.initWallet;
import static com.baidu.wallet.WalletTestSupport.nextStarted;
import static com.baidu.wallet.WalletTestSupport.setPassword;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.baidu.wallet.WalletTestSupport.HostLogin;
import com.baidu.wallet.api.BaiduWallet;
import com.baidu.wallet.base.controllers.PasswordController;
import com.baidu.wallet.base.widget.PromptDialog;
import com.baidu.wallet.paysdk.PrivacyProtectionCheck;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/** The wallet's settings screens as its home (the security center) and the host's password check open them. */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {
    private HostLogin login;

    @Before
    public void setUp() throws Exception {
        login = initWallet();
        login.loggedIn = true;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Activity> T open(Intent intent) throws Exception {
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static PromptDialog dialog() {
        return (PromptDialog) ShadowDialog.getLatestDialog();
    }

    /** Opens the password check the last screen started, enters pwd and waits for the screen to close. */
    private static void enterPassword(Intent intent, String pwd) throws Exception {
        PwdCheckActivity check = open(intent);
        ((TextView) check.view("wallet_pwd_check_edit")).setText(pwd);
        check.view("wallet_pwd_check_submit").performClick();
        await(check::isFinishing);
    }

    @Test
    public void passwordIsSetThenConfirmed() throws Exception {
        BaiduWallet.getInstance().syncLogin(app());
        AtomicReference<String> sign = new AtomicReference<>();
        PasswordController.getPassWordInstance().setPasswdByUser(app(), new PasswordController.IPwdListener() {
            @Override
            public void onSucceed(String pwd) {
                sign.set(pwd);
            }

            @Override
            public void onFail(int errCode, String errMsg) {
            }
        });
        PwdSetAndConfirmActivity screen = open(nextStarted());
        screen.setPwdEditText.setText("246810");
        screen.view("wallet_pwd_set_next").performClick();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(View.GONE, screen.setPwdLayout.getVisibility());
        assertEquals(View.VISIBLE, screen.confirmPwdLayout.getVisibility());
        assertTrue(screen.confirmPwdLayout.hasFocus() || screen.confirmPwdEditText.hasFocus());
        screen.confirmPwdEditText.setText("246810");
        screen.view("wallet_pwd_confirm_submit").performClick();
        await(() -> sign.get() != null);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void hostPasswordCheckPassesWithTheRightPassword() throws Exception {
        setPassword(login.token, "112233");
        AtomicReference<String> result = new AtomicReference<>();
        BaiduWallet.getInstance().doCheckPwd(app(), new HashMap<>(), (code, desc) -> result.set(code + ":" + desc));
        enterPassword(nextStarted(), "112233");
        assertEquals("0:", result.get());
    }

    @Test
    public void loginRefusedAfterTheCheckAnswersTheHost() throws Exception {
        setPassword(login.token, "112233");
        AtomicReference<String> result = new AtomicReference<>();
        BaiduWallet.getInstance().doCheckPwd(app(), new HashMap<>(), (code, desc) -> result.set(code + ":" + desc));
        login.loggedIn = false;
        login.refuse = true;
        enterPassword(nextStarted(), "112233");
        assertEquals("2:", result.get());
    }

    @Test
    public void threeWrongPasswordsOfferTheHelpLine() throws Exception {
        setPassword(login.token, "112233");
        BaiduWallet.getInstance().doCheckPwd(app(), new HashMap<>(), (code, desc) -> { });
        PwdCheckActivity check = open(nextStarted());
        for (int i = 0; i < 3; i++) {
            ((TextView) check.view("wallet_pwd_check_edit")).setText("000000");
            check.view("wallet_pwd_check_submit").performClick();
            final int tries = i + 1;
            await(() -> ((TextView) check.view("wallet_pwd_check_error")).getText().length() > 0
                    && ((TextView) check.view("wallet_pwd_check_edit")).getText().length() == 0 && tries > 0);
            Thread.sleep(50);
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        dialog().getPositiveButton().performClick();
        Intent dial = shadowOf(check).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4000000000", dial.getData().toString());
    }

    @Test
    public void backFromThePasswordCheckAnswersTheHostOnce() throws Exception {
        setPassword(login.token, "112233");
        List<String> answers = new ArrayList<>();
        BaiduWallet.getInstance().doCheckPwd(app(), new HashMap<>(), (code, desc) -> answers.add(code + ":" + desc));
        PwdCheckActivity check = open(nextStarted());
        check.onBackPressed();
        assertEquals(List.of("2:"), answers);
    }

    private SecurityCenterActivity openHome() throws Exception {
        BaiduWallet.getInstance().startWallet(app());
        SecurityCenterActivity home = open(nextStarted());
        assertTrue(home.isAuthPassed());
        return home;
    }

    @Test
    public void passwordManagerShowsTheStateAndOffersTheReset() throws Exception {
        setPassword(login.token, "112233");
        SecurityCenterActivity home = openHome();
        home.view("wallet_sc_password").performClick();
        PwdManagerActivity manager = open(shadowOf(home).getNextStartedActivity());
        await(() -> "Payment password set".equals(((TextView) manager.view("wallet_pwd_manager_state")).getText().toString()));
        manager.view("wallet_pwd_manager_forget").performClick();
        PwdSetAndConfirmActivity reset = open(nextStarted());
        assertEquals("Reset the payment password", ((TextView) reset.view("wallet_pwd_set_title")).getText().toString());
        SmsActivity sms = answerSms(reset);
        assertEquals("Reset the password", ((TextView) sms.view("wallet_sms_title")).getText().toString());
        assertFalse(reset.isFinishing());
    }

    @Test
    public void passwordFreeCreditIsSavedWithThePassword() throws Exception {
        setPassword(login.token, "112233");
        SecurityCenterActivity home = openHome();
        home.view("wallet_sc_pass_free").performClick();
        dialog().getPositiveButton().performClick();
        PassWordFreeActivity passFree = open(shadowOf(home).getNextStartedActivity());
        await(() -> passFree.passFreeInfo != null);
        passFree.toggle.performClick();
        assertEquals(View.VISIBLE, passFree.saveLayout.getVisibility());
        ((android.view.ViewGroup) passFree.creditLayout).getChildAt(1).performClick();
        assertEquals(1, passFree.selectedIndex);
        assertEquals(View.VISIBLE, passFree.titleBar.getRightImgZone2NotifyVisibility());
        passFree.view("wallet_pass_free_save").performClick();
        PwdCheckActivity check = open(nextStarted());
        check.view("wallet_pwd_check_set").performClick();
        ((TextView) check.view("wallet_pwd_check_edit")).setText("112233");
        check.view("wallet_pwd_check_submit").performClick();
        await(() -> "Saved".equals(ShadowToast.getTextOfLatestToast()));

        home.view("wallet_sc_pass_free").performClick();
        dialog().getPositiveButton().performClick();
        PassWordFreeActivity again = open(shadowOf(home).getNextStartedActivity());
        await(() -> again.passFreeInfo != null);
        assertTrue(again.toggle.isSelected());
        again.toggle.performClick();
        assertTrue(again.view("wallet_pass_free_save").isShown());
        again.view("wallet_pass_free_save").performClick();
        enterPassword(nextStarted(), "112233");
        await(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void privacyProtectionNeedsAPasswordFirst() throws Exception {
        SecurityCenterActivity home = openHome();
        home.view("wallet_sc_privacy").performClick();
        PrivacyProtectionActivity first = open(shadowOf(home).getNextStartedActivity());
        await(() -> first.view("wallet_privacy_toggle").isEnabled());
        first.view("wallet_privacy_toggle").performClick();
        assertEquals("Privacy protection needs a payment password", dialog().getMessage().toString());
        dialog().getPositiveButton().performClick();
        assertEquals(PwdSetAndConfirmActivity.class.getName(), nextStarted().getComponent().getClassName());

        setPassword(login.token, "112233");
        // as in a new process: the password was set elsewhere, the wallet's memory says none
        com.baidu.wallet.fido.fingerprint.FidoAndroid.getInstance().setHasPwd(false);
        home.view("wallet_sc_privacy").performClick();
        PrivacyProtectionActivity privacy = open(shadowOf(home).getNextStartedActivity());
        await(() -> privacy.view("wallet_privacy_toggle").isEnabled());
        privacy.view("wallet_privacy_toggle").performClick();
        enterPassword(nextStarted(), "112233");
        assertTrue(privacy.view("wallet_privacy_toggle").isSelected());
        assertEquals(PrivacyProtectionCheck.MODE_TRANS_RECORD, PrivacyProtectionCheck.getInstance().getProtectedModes(app()));
    }

    @Test
    public void realNameIsCheckedFromTheSecurityCenterAndAgainWhenItOpens() throws Exception {
        SecurityCenterActivity home = openHome();
        ((TextView) home.view("wallet_sc_true_name")).setText("Li Lei");
        ((TextView) home.view("wallet_sc_id_card")).setText("11010519491231002X");
        home.view("wallet_sc_rn_auth").performClick();
        dialog().getPositiveButton().performClick();
        home.view("wallet_sc_rn_refresh").performClick();
        await(() -> "Real name checked".equals(((TextView) home.view("wallet_sc_rn_status")).getText().toString()));

        // the home opened again, with the host's login refused: the real name that passed lets the user in
        BaiduWallet.getInstance().startWallet(app());
        Intent again = nextStarted();
        login.loggedIn = false;
        login.refuse = true;
        SecurityCenterActivity reopened = open(again);
        assertEquals("Li Lei", ((TextView) reopened.view("wallet_sc_true_name")).getText().toString());
        await(reopened::isAuthPassed);
    }

    @Test
    public void fingerprintPayIsSwitchedOnAndOff() throws Exception {
        setPassword(login.token, "112233");
        android.hardware.fingerprint.FingerprintManager fm =
                (android.hardware.fingerprint.FingerprintManager) app().getSystemService(android.content.Context.FINGERPRINT_SERVICE);
        org.robolectric.shadows.ShadowFingerprintManager reader = org.robolectric.shadow.api.Shadow.extract(fm);
        reader.setIsHardwareDetected(true);
        reader.setDefaultFingerprints(1);
        SecurityCenterActivity home = openHome();
        home.view("wallet_sc_fingerprint").performClick();
        FingerprintSwitchActivity screen = open(shadowOf(home).getNextStartedActivity());
        await(() -> com.baidu.wallet.fido.fingerprint.FidoAndroid.getInstance().hasPwd());
        screen.mFingerprintSwitch.performClick();
        reader.authenticationSucceeds();
        await(() -> screen.mFingerprintSwitch.isSelected());
        assertEquals("Fingerprint pay is on", ShadowToast.getTextOfLatestToast());

        screen.mFingerprintSwitch.performClick();
        dialog().getPositiveButton().performClick();
        await(() -> !screen.mFingerprintSwitch.isSelected());
        assertEquals("Fingerprint pay is off", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void lightAppMenuClosesAndItsLoginReachesTheHost() throws Exception {
        java.util.Map<String, Object> seen = new HashMap<>();
        BaiduWallet.getInstance().setLoginChangeListener((ctx, data) -> seen.putAll(data));
        BaiduWallet.getInstance().openLightApp(app(), "https://wallet.example/lightapp/index.html");
        LightappBrowseActivity lightApp = open(nextStarted());
        lightApp.view("wallet_lightapp_menu").performClick();
        assertTrue(lightApp.dialog.isShowing());
        java.util.Map<String, String> data = new HashMap<>();
        data.put("pass_bduss", "light-token");
        com.baidu.wallet.paysdk.lightapp.LightAppWrapper.getInstance().onLightAppLogin(data);
        assertEquals("light-token", seen.get("pass_bduss"));
        assertEquals("light-token", com.baidu.wallet.base.datamodel.AccountManager.getInstance(app()).getBdussOrToken());
        android.view.ViewGroup menu = (android.view.ViewGroup) lightApp.dialog.findViewById(android.R.id.content);
        ((android.view.ViewGroup) menu.getChildAt(0)).getChildAt(2).performClick();
        assertTrue(lightApp.isFinishing());
        BaiduWallet.getInstance().setLoginChangeListener(null);
    }

    @Test
    public void contactNumberIsPickedWithoutSpaces() throws Exception {
        BaiduWallet.getInstance().openLightApp(app(), "https://wallet.example/lightapp/index.html");
        LightappBrowseActivity lightApp = open(nextStarted());
        AtomicReference<String> picked = new AtomicReference<>();
        lightApp.showContacts(java.util.Arrays.asList("Han Mei", "138 0000-1111"), (code, contact, msg) -> picked.set(contact[0] + ":" + contact[1]));
        android.widget.ListView list = (android.widget.ListView) lightApp.view("wallet_lightapp_contacts");
        list.performItemClick(null, 1, 1);
        assertEquals("Han Mei:13800001111", picked.get());
    }

    @Test
    public void loadedPageStatusIsLogged() throws Exception {
        String page = System.getProperty("jalnoren.server") + "/lightapp/missing.html";
        BaiduWallet.getInstance().openLightApp(app(), page);
        LightappBrowseActivity lightApp = open(nextStarted());
        shadowOf(lightApp.webView).getWebViewClient().onPageFinished(lightApp.webView, page);
        assertTrue(lightApp.pageLoaded);
        StringBuilder kept = new StringBuilder();
        await(() -> {
            String data = com.baidu.wallet.base.stastics.DataCore.getInstance().takeSendData(app(), "normal_log");
            if (data != null) {
                kept.append(data);
            }
            return kept.indexOf("#Light_App_Load") >= 0;
        });
        assertTrue(kept.toString(), kept.toString().contains("404"));
    }

    @Test
    public void passwordIsChangedAfterTheOldOneIsChecked() throws Exception {
        setPassword(login.token, "112233");
        SecurityCenterActivity home = openHome();
        home.view("wallet_sc_password").performClick();
        PwdManagerActivity manager = open(shadowOf(home).getNextStartedActivity());
        manager.view("wallet_pwd_manager_modify").performClick();
        enterPassword(nextStarted(), "112233");
        Intent newPwd = nextStarted();
        assertEquals(PasswordController.MODE_EDIT, newPwd.getStringExtra(PasswordController.EXTRA_MODE));
        PwdSetAndConfirmActivity set = open(newPwd);
        set.setPwdEditText.setText("445566");
        set.view("wallet_pwd_set_next").performClick();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        set.confirmPwdEditText.setText("445566");
        set.view("wallet_pwd_confirm_submit").performClick();
        await(set::isFinishing);
        AtomicReference<String> result = new AtomicReference<>();
        BaiduWallet.getInstance().doCheckPwd(app(), new HashMap<>(), (code, desc) -> result.set(code + ":" + desc));
        enterPassword(nextStarted(), "445566");
        assertEquals("0:", result.get());
    }

    @Test
    public void protectedRecordOpensOnceThePasswordIsGiven() throws Exception {
        setPassword(login.token, "112233");
        PrivacyProtectionCheck.getInstance().setProtectedModes(app(), PrivacyProtectionCheck.MODE_TRANS_RECORD);
        BaiduWallet.getInstance().gotoTransRecord(app());
        PwdCheckActivity check = open(nextStarted());
        ((TextView) check.view("wallet_pwd_check_edit")).setText("112233");
        check.view("wallet_pwd_check_submit").performClick();
        await(check::isFinishing);
        Intent record = shadowOf(check).getNextStartedActivity();
        assertEquals(SecurityCenterActivity.class.getName(), record.getComponent().getClassName());
        assertEquals(com.baidu.wallet.WalletEntry.PAGE_TRANS_RECORD, record.getStringExtra(com.baidu.wallet.WalletEntry.EXTRA_PAGE));
    }
}
