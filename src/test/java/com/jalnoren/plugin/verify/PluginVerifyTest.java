package com.jalnoren.plugin.verify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.jalnoren.app.App;
import com.jalnoren.plugin.parentcenter.account.ParentCenterConstants;
import com.jalnoren.plugin.parentcenter.cache.UsageDataCache;
import com.jalnoren.plugin.parentcenter.ui.activity.GuideActivity;
import com.jalnoren.plugin.parentcenter.ui.activity.ParentCenterActivity;
import com.jalnoren.plugins.pao.VerifyPao;
import com.jalnoren.stubserver.StubServer;
import com.ralbetec.jalnoren.Main;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class PluginVerifyTest {
    private Main main;

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        ParentCenterConstants.guideShown = true;
        UsageDataCache.INSTANCE.setValue("guide_show_v1", "0");
        main = Robolectric.buildActivity(Main.class).setup().get();
        shadowOf(main).clearNextStartedActivities();
    }

    /** The parent center button asks for the check; the answer given comes back to Main as the check's result. */
    private List<String> answerTheParentCenterCheck(boolean right) {
        VerifyPao.showVerify(2, 8404, "家长中心");
        ShadowActivity.IntentForResult asked = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(8404, asked.requestCode);
        VerifyActivity verify = Robolectric.buildActivity(VerifyActivity.class, asked.intent).setup().get();
        assertEquals("家长中心", verify.getTitle().toString());

        Matcher m = Pattern.compile("(\\d+) × (\\d+)").matcher(((TextView) verify.findViewById(R.id.verify_question)).getText());
        assertTrue(m.find());
        int product = Integer.parseInt(m.group(1)) * Integer.parseInt(m.group(2));
        ((EditText) verify.findViewById(R.id.verify_input)).setText(String.valueOf(right ? product : product + 1));
        verify.findViewById(R.id.verify_ok).performClick();
        assertTrue(verify.isFinishing());
        // what the result opens (the parent center, the pay terms dialog) lands on the screen that asked
        assertSame(main, App.get().getCurrentAct());

        shadowOf(main).receiveResult(asked.intent, shadowOf(verify).getResultCode(), shadowOf(verify).getResultIntent());
        List<String> opened = new ArrayList<>();
        for (Intent next; (next = shadowOf(main).getNextStartedActivity()) != null; ) {
            opened.add(next.getComponent().getClassName());
        }
        return opened;
    }

    @Test
    public void aRightAnswerOpensTheParentCenterThroughItsGuide() {
        List<String> opened = answerTheParentCenterCheck(true);
        assertTrue(opened.toString(), opened.contains(GuideActivity.class.getName()));
    }

    @Test
    public void aWrongAnswerOpensNothing() {
        List<String> opened = answerTheParentCenterCheck(false);
        assertFalse(opened.toString(), opened.contains(GuideActivity.class.getName()));
        assertFalse(opened.toString(), opened.contains(ParentCenterActivity.class.getName()));
    }
}
