package com.jalnoren.plugin.payview;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.jalnoren.app.App;
import com.jalnoren.base.BasePlugin;
import com.jalnoren.managers.PluginManager;
import com.jalnoren.plugin.Waits;
import com.jalnoren.plugin.payview.helper.VipServiceHelper;
import com.jalnoren.plugins.interfaces.IParentCenter;
import com.jalnoren.plugins.pao.PayPao;
import com.jalnoren.stubserver.PayEndpoints;
import com.jalnoren.stubserver.StubServer;
import com.ralbetec.jalnoren.Main;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class PluginPayViewTest {

    /** A parent signed in to the parent center (another area's plug-in). */
    public static class SignedInParent extends BasePlugin implements IParentCenter {
        boolean signedIn = true;

        @Override
        public boolean isLogin() {
            return signedIn;
        }

        @Override
        public String getUserPhone() {
            return "13800000000";
        }

        @Override
        public void logout() {
            signedIn = false;
        }

        @Override
        public String showUpdateBabyInfoDialog() {
            return "0";
        }
    }

    private final SignedInParent parent = new SignedInParent();

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        VipServiceHelper.vipServiceInfo = null;
        Robolectric.buildActivity(Main.class).setup();
        PluginManager.get().register("ParentCenter", parent);
    }

    private static int orders() {
        return PayEndpoints.ORDERS.size();
    }

    private static Dialog terms() throws InterruptedException {
        Waits.until("the terms", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.payview_tv_service_title) != null);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void payingToRemoveAdsShowsTheTermsThenEndsUnpaid() throws Exception {
        assertTrue(PayPao.hasPayPlugin());
        int before = orders();
        // the parent passed the verify of the banner's "pay to remove ads" (request 8410)
        PluginManager.get().onActivityResult(8410, Activity.RESULT_OK, null);

        Dialog terms = terms();
        assertEquals("VIP service terms", ((TextView) terms.findViewById(R.id.payview_tv_service_title)).getText().toString());
        terms.findViewById(R.id.payview_btn_service_left).performClick();
        Waits.until("the billing answer", () -> "支付未完成（4000）".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(before + 1, orders());
        assertEquals("13800000000", PayEndpoints.ORDERS.get(before).getString("Phone"));
    }

    @Test
    public void declinedTermsOrderNothing() throws Exception {
        int before = orders();
        PluginManager.get().onActivityResult(8410, Activity.RESULT_OK, null);
        terms().findViewById(R.id.payview_btn_service_right).performClick();
        Thread.sleep(300);
        Waits.until("idle", () -> true);
        assertEquals(before, orders());
    }

    @Test
    public void signedOutTheOrderGoesWithoutTerms() throws Exception {
        parent.logout();
        int before = orders();
        PluginManager.get().onActivityResult(8410, Activity.RESULT_OK, null);
        Waits.until("the order", () -> orders() == before + 1);
        assertEquals(null, ShadowDialog.getLatestDialog());
    }
}
