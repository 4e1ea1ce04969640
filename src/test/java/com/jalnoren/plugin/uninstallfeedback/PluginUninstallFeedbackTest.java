package com.jalnoren.plugin.uninstallfeedback;

import android.content.Intent;
import android.net.Uri;
import android.widget.CheckBox;

import com.jalnoren.app.App;
import com.jalnoren.plugin.AdScenario;
import com.jalnoren.plugin.Waits;
import com.jalnoren.plugin.uninstallfeedback.activity.UninstallFeedbackActivity;
import com.jalnoren.plugin.uninstallfeedback.dl.bean.SubmitFeedbackBean;
import com.jalnoren.plugin.uninstallfeedback.manager.FeedbackStorage;
import com.jalnoren.stubserver.PayEndpoints;
import com.jalnoren.stubserver.StubServer;
import com.ralbetec.jalnoren.Main;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class PluginUninstallFeedbackTest {

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        Robolectric.buildActivity(Main.class).setup();
        Waits.until("the survey's questions", () -> !FeedbackStorage.loadQuestions(App.get()).isEmpty());
    }

    private static void uninstall(String packageName) {
        App.get().sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:" + packageName)));
        AdScenario.idle(100);
    }

    /** The next activity the app started that is the survey, or null. */
    private static Intent nextSurvey() {
        Intent started;
        while ((started = shadowOf(App.get()).getNextStartedActivity()) != null) {
            if (started.getComponent() != null && started.getComponent().getClassName().startsWith(UninstallFeedbackActivity.class.getName())) {
                return started;
            }
        }
        return null;
    }

    private static JSONObject answerFor(String packageName) {
        for (JSONObject answer : PayEndpoints.UNINSTALL_ANSWERS) {
            if (packageName.equals(answer.optString("packageName"))) {
                return answer;
            }
        }
        return null;
    }

    @Test
    public void aFamilyAppRemovedOpensTheSurveyWhoseAnswerReachesTheServer() throws Exception {
        uninstall("com.ralbetec.jalnoren.story");
        Intent survey = nextSurvey();
        assertEquals("com.ralbetec.jalnoren.story", survey.getStringExtra("packageName"));

        UninstallFeedbackActivity screen = Robolectric.buildActivity(UninstallFeedbackActivity.class, survey).setup().get();
        List<CheckBox> questions = AdScenario.find(screen.getWindow().getDecorView(), CheckBox.class);
        assertEquals("广告太多", questions.get(2).getText().toString());
        questions.get(2).setChecked(true);
        screen.findViewById(R.id.uninstallfeedback_btn_submit).performClick();
        Waits.until("the answer posted", () -> answerFor("com.ralbetec.jalnoren.story") != null);
        assertEquals("3", answerFor("com.ralbetec.jalnoren.story").getString("questionIds"));
        assertTrue(screen.isFinishing());

        // a second removal the same day: no survey, the removal alone is reported
        uninstall("com.ralbetec.jalnoren.puzzle");
        assertNull(nextSurvey());
        Waits.until("the removal reported", () -> answerFor("com.ralbetec.jalnoren.puzzle") != null);
    }

    @Test
    public void aRemovalTheServerAnswersWithAnErrorStaysQueued() throws Exception {
        uninstall("com.ralbetec.jalnoren.story");
        nextSurvey();
        StubServer.add("/ParentsCenter/subUninstallQList", request -> {
            throw new IllegalStateException("server down");
        });
        try {
            uninstall("com.ralbetec.jalnoren.draw");
            Waits.until("the removal queued", () -> {
                for (SubmitFeedbackBean queued : FeedbackStorage.loadSubmitFeedbacks(App.get())) {
                    if ("com.ralbetec.jalnoren.draw".equals(queued.getPackageName())) {
                        return true;
                    }
                }
                return false;
            });
        } finally {
            PayEndpoints.register();
        }
    }

    @Test
    public void anAppOutsideTheFamilyAsksNothing() {
        uninstall("org.example.calculator");
        assertNull(nextSurvey());
    }
}
