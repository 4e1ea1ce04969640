package com.baidu.wallet.paysdk.ui;

import static com.baidu.wallet.WalletTestSupport.answerSms;
import static com.baidu.wallet.WalletTestSupport.app;
import static com.baidu.wallet.WalletTestSupport.await;
import static com.baidu.wallet.WalletTestSupport.initWallet;
import static com.baidu.wallet.WalletTestSupport.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.baidu.wallet.api.BaiduWallet;
import com.baidu.wallet.paysdk.ui.widget.CertificateTypeDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

/** The card binding form as BaiduWallet opens it for the host. */
@RunWith(RobolectricTestRunner.class)
public class BindCardTest {
    private final AtomicReference<String> result = new AtomicReference<>();
    private BindCardImplActivity form;

    @Before
    public void setUp() throws Exception {
        initWallet().loggedIn = true;
        BaiduWallet.getInstance().doBindCard(app(), (code, desc) -> result.set(code + ":" + desc), new HashMap<>(), "name=Li Lei");
        Intent intent = nextStarted();
        form = Robolectric.buildActivity(BindCardImplActivity.class, intent).setup().get();
    }

    @Test
    public void filledFormBindsTheCard() throws Exception {
        assertEquals("Li Lei", form.mUserInfoView.trueName.getText().toString());
        form.mCardInfoView.cvv2.requestFocus();
        form.mCardInfoView.cvv2.setText("123");
        assertTrue(form.mCardInfoView.date.hasFocus());
        form.mCardInfoView.date.setText("1227");
        assertEquals("12/27", form.mCardInfoView.date.getText().toString());
        assertTrue(form.mUserInfoView.idEdit.hasFocus());
        form.mUserInfoView.idEdit.setText("11010519491231002X");
        form.mUserInfoView.mobile.setText("13800000000");
        assertFalse(form.view("wallet_bind_submit").isEnabled());
        form.view("wallet_bind_agree").performClick();
        assertTrue(form.view("wallet_bind_submit").isEnabled());
        form.view("wallet_bind_submit").performClick();
        SmsActivity sms = answerSms(form);
        assertEquals("Verify your phone", ((TextView) sms.view("wallet_sms_title")).getText().toString());
        assertEquals("138****0000", ((TextView) sms.view("wallet_sms_phone")).getText().toString());
        await(() -> result.get() != null);
        assertEquals("0:card bound", result.get());
    }

    @Test
    public void wrongFieldsShowTheirTipsAndClearing() {
        form.mUserInfoView.mobile.setText("2380000");
        assertEquals("A mobile number has 11 digits", form.mUserInfoView.mobileTip.getText().toString());
        form.mCardInfoView.date.setText("13/25");
        assertEquals("Enter the expiry date as MM/YY", form.mCardInfoView.dateTip.getText().toString());
        form.view("wallet_bind_date_clear").performClick();
        assertEquals("", form.mCardInfoView.date.getText().toString());
    }

    @Test
    public void anotherDocumentKindIsPicked() {
        ((TextView) form.view("wallet_bind_cert_type")).performClick();
        CertificateTypeDialog picker = (CertificateTypeDialog) ShadowDialog.getLatestDialog();
        picker.getMenu().getChildAt(1).performClick();
        assertEquals("Passport", ((TextView) form.view("wallet_bind_cert_type")).getText().toString());
        assertEquals("2", form.mCertificateType.type);
        form.mUserInfoView.idEdit.setText("E1234567");
        assertEquals("", form.mUserInfoView.idTip.getText().toString());
    }

    @Test
    public void leavingTheFormAnswersCancel() {
        form.onBackPressed();
        assertEquals("2:cancel", result.get());
        assertTrue(form.isFinishing());
    }
}
