package com.ralbetec.jalnoren.career.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.jalnoren.plugins.pao.PayPao2;
import com.jalnoren.stubserver.StubServer;
import com.ralbetec.jalnoren.SplashAct;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    @BeforeClass
    public static void server() throws Exception {
        StubServer.start();
    }

    @Before
    public void unpaid() {
        PayPao2.hasPay = false;
        PayPao2.paySuccess = false;
        PayPao2.info = "";
    }

    private static WXLaunchMiniProgram.Resp miniProgramReturn(String extMsg) {
        WXLaunchMiniProgram.Resp resp = new WXLaunchMiniProgram.Resp();
        resp.extMsg = extMsg;
        return resp;
    }

    @Test
    public void miniProgramPayReturnIsRecordedAndTheAppIsOpenedAgain() {
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).create().get();
        entry.onResp(miniProgramReturn("{\"status\":\"1\",\"info\":\"paid\"}"));

        assertTrue(PayPao2.hasPay);
        assertTrue(PayPao2.paySuccess);
        assertEquals("paid", PayPao2.info);
        Intent relaunch = shadowOf(entry).getNextStartedActivity();
        assertEquals(SplashAct.class.getName(), relaunch.getComponent().getClassName());
        assertTrue(entry.isFinishing());
    }

    @Test
    public void otherWeChatAnswersOnlyCloseTheEntry() {
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).create().get();
        BaseResp auth = new SendAuth.Resp();
        entry.onResp(auth);

        assertFalse(PayPao2.hasPay);
        assertNull(shadowOf(entry).getNextStartedActivity());
        assertTrue(entry.isFinishing());
    }
}
