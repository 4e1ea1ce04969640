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
import android.widget.TextView;

import com.baidu.wallet.WalletTestSupport.HostLogin;
import com.baidu.wallet.api.BaiduWallet;
import com.baidu.wallet.base.controllers.PayController;
import com.baidu.wallet.base.widget.PromptDialog;
import com.baidu.wallet.paysdk.datamodel.PayRequest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

/** The pay screens as BaiduWallet opens them for the host's pay, against the billing stand-in (never paid). */
@RunWith(RobolectricTestRunner.class)
public class PayScreensTest {
    private final AtomicReference<String> result = new AtomicReference<>();
    private HostLogin login;

    @Before
    public void setUp() throws Exception {
        login = initWallet();
        login.loggedIn = true;
    }

    /** The host pays the order; the cashier BaiduWallet opened is shown once it has the order. */
    private PwdPayActivity openCashier(String orderInfo) throws Exception {
        BaiduWallet.getInstance().doPay(app(), orderInfo, (code, desc) -> result.set(code + ":" + desc), new HashMap<>());
        Intent intent = nextStarted();
        PwdPayActivity cashier = Robolectric.buildActivity(PwdPayActivity.class, intent).setup().get();
        await(() -> PayController.getPayRequest().order != null);
        return cashier;
    }

    private static PromptDialog dialog() {
        return (PromptDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void wrongPasswordOffersToEnterItAgain() throws Exception {
        setPassword(login.token, "123456");
        PwdPayActivity cashier = openCashier("order_no=78&total=500");
        cashier.pwdEditText.setText("654321");
        cashier.view("wallet_pay_submit").performClick();
        await(() -> ShadowDialog.getLatestDialog() instanceof PromptDialog && "Wrong payment password".contentEquals(dialog().getMessage()));
        dialog().getNegativeButton().performClick();
        assertEquals("", cashier.pwdEditText.getText().toString());
        assertTrue(cashier.view("wallet_pay_submit").isEnabled());
    }

    @Test
    public void abandoningThePayAnswersCancel() throws Exception {
        PwdPayActivity cashier = openCashier("order_no=79&total=500");
        assertEquals(android.view.View.VISIBLE, cashier.setPwdView.getVisibility());
        cashier.onBackPressed();
        dialog().getPositiveButton().performClick();
        assertEquals("2:cancel", result.get());
        assertTrue(cashier.isFinishing());
    }

    @Test
    public void couponIsPickedAndConfirmed() throws Exception {
        PwdPayActivity cashier = openCashier("order_no=80&total=1500");
        cashier.view("wallet_pay_discount").performClick();
        Intent list = shadowOf(cashier).getNextStartedActivityForResult().intent;
        DiscountListActivity discounts = Robolectric.buildActivity(DiscountListActivity.class, list).setup().get();
        discounts.getDiscountRow(0).performClick();
        assertEquals(1400, PayController.getPayRequest().price.getPayAmount());
        discounts.view("wallet_discount_confirm").performClick();
        Intent confirm = shadowOf(discounts).getNextStartedActivity();
        ConfirmPayOrderActivity order = Robolectric.buildActivity(ConfirmPayOrderActivity.class, confirm).setup().get();
        assertEquals("14.00", ((TextView) order.view("wallet_confirm_amount")).getText().toString());
        order.view("wallet_confirm_submit").performClick();
        assertTrue(PayController.getPayRequest().confirmed);
        assertTrue(order.isFinishing());
    }

    @Test
    public void cardFormOpenedFromThePayShowsThePriceAfterTheCoupon() throws Exception {
        PwdPayActivity cashier = openCashier("order_no=85&total=1500");
        PayController.getInstance().updateCardInfoPay(cashier, "Card expired");
        BindCardImplActivity form = Robolectric.buildActivity(BindCardImplActivity.class, shadowOf(cashier).getNextStartedActivity()).setup().get();
        assertEquals("Pay 15.00 after binding", form.mPriceTipView.getText().toString());
        Robolectric.buildActivity(DiscountListActivity.class).setup().get().getDiscountRow(0).performClick();
        assertEquals("Pay 14.00 after binding", form.mPriceTipView.getText().toString());
    }

    @Test
    public void disabledCouponOnlyTellsWhy() throws Exception {
        openCashier("order_no=81&total=500");
        DiscountListActivity discounts = Robolectric.buildActivity(DiscountListActivity.class).setup().get();
        discounts.getDiscountRow(0).performClick();
        assertEquals("For orders of 10.00 or more", ShadowToast.getTextOfLatestToast());
        assertEquals(500, PayController.getPayRequest().price.getPayAmount());
    }

    @Test
    public void cardPayIsAuthorizedThenSentWithTheCardAndAnSmsCode() throws Exception {
        setPassword(login.token, "123456");
        PwdPayActivity cashier = openCashier("order_no=82&total=500&authorize=1");
        Intent intent = nextStarted();
        assertEquals(AuthorizeActivity.class.getName(), intent.getComponent().getClassName());
        AuthorizeActivity authorize = Robolectric.buildActivity(AuthorizeActivity.class, intent).setup().get();
        assertFalse(authorize.view("wallet_authorize_submit").isEnabled());
        authorize.view("wallet_authorize_agree").performClick();
        authorize.view("wallet_authorize_submit").performClick();
        assertEquals(authorize.selectedCard.card_no, PayController.getPayRequest().authorizedCard);
        assertTrue(authorize.isFinishing());
        cashier.pwdEditText.setText("123456");
        cashier.view("wallet_pay_submit").performClick();
        SmsActivity sms = answerSms(cashier);
        assertEquals("Confirm the pay", ((TextView) sms.view("wallet_sms_title")).getText().toString());
        await(() -> result.get() != null);
        assertEquals("2:Order 82 not paid", result.get());
    }

    @Test
    public void userWithoutPasswordSetsOneAtTheCashier() throws Exception {
        PwdPayActivity cashier = openCashier("order_no=83&total=500");
        cashier.setPwdView.performClick();
        PwdSetAndConfirmActivity set = Robolectric.buildActivity(PwdSetAndConfirmActivity.class, shadowOf(cashier).getNextStartedActivity()).setup().get();
        set.setPwdEditText.setText("975310");
        set.view("wallet_pwd_set_next").performClick();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        set.confirmPwdEditText.setText("975310");
        set.view("wallet_pwd_confirm_submit").performClick();
        await(set::isFinishing);
        assertEquals(android.view.View.GONE, cashier.setPwdView.getVisibility());
        assertEquals(android.view.View.VISIBLE, cashier.pwdInputView.getVisibility());
        assertEquals("Payment password set", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unrecognisedFingerSwitchesToThePassword() throws Exception {
        setPassword(login.token, "123456");
        android.hardware.fingerprint.FingerprintManager fm = (android.hardware.fingerprint.FingerprintManager)
                app().getSystemService(android.content.Context.FINGERPRINT_SERVICE);
        org.robolectric.shadows.ShadowFingerprintManager reader = org.robolectric.shadow.api.Shadow.extract(fm);
        reader.setIsHardwareDetected(true);
        reader.setDefaultFingerprints(1);
        app().getSharedPreferences("wallet_fido", 0).edit().putBoolean("registered", true).commit();
        PwdPayActivity cashier = openCashier("order_no=84&total=500");
        assertEquals(android.view.View.VISIBLE, cashier.switchView.getVisibility());
        reader.authenticationFails();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("Fingerprint not recognised, try again", ((TextView) cashier.view("wallet_pay_tip")).getText().toString());
        cashier.switchView.performClick();
        assertEquals(android.view.View.VISIBLE, cashier.pwdInputView.getVisibility());
        assertEquals(android.view.View.GONE, cashier.switchView.getVisibility());
    }
}
