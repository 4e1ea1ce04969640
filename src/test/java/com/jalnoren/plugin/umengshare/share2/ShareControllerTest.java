package com.jalnoren.plugin.umengshare.share2;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.jalnoren.app.App;
import com.jalnoren.plugin.Waits;
import com.umeng.socialize.UMShareAPI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class ShareControllerTest {

    private static Button button(View view, String text) {
        if (view instanceof Button && text.contentEquals(((Button) view).getText())) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = button(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void aShareFromTheBoardReachesTheShareServiceWithTheTitleAndUrl() throws Exception {
        App.get().curActivity = Robolectric.buildActivity(Activity.class).setup().get();
        int before = UMShareAPI.get(App.get()).received.size();

        ShareController.getInstance().shareFromJson("{\"url\":\"https://campaign.example/summer\",\"shareTagList\":\"5\","
                + "\"webViewTitle\":\"Summer games\",\"description\":\"Come and play\"}");
        button(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "SINA").performClick();

        Waits.until("the share sent", () -> UMShareAPI.get(App.get()).received.size() > before);
        String sent = UMShareAPI.get(App.get()).received.get(before);
        assertTrue(sent, sent.startsWith("SINA") && sent.contains("https://campaign.example/summer") && sent.contains("Summer games"));
    }
}
