package com.jalnoren.plugin.webview;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;

import com.jalnoren.app.App;
import com.jalnoren.bbmodule.system.jni.PlatformSystem;
import com.jalnoren.plugin.AdScenario;
import com.jalnoren.plugin.Waits;
import com.umeng.socialize.UMShareAPI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The campaign page the game opens (Open/openActivity), and the share board its script asks for.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class CampaignWebViewActivityTest {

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
    public void theGameOpensTheCampaignPageWhoseScriptSharesFromTheServerConfiguredBoard() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) App.get().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        AdScenario.openMain();
        PlatformSystem.route("Open", "openActivity", "{\"url\":\"https://campaign.example/summer\",\"code\":\"summer\"}");
        Intent opened = shadowOf(App.get()).getNextStartedActivity();
        CampaignWebViewActivity page = Robolectric.buildActivity(CampaignWebViewActivity.class, opened).setup().get();
        WebView web = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        int before = UMShareAPI.get(App.get()).received.size();

        // the page's script asks for the board with no platform tags: the platforms whose share keys are configured
        ((CampaignWebViewActivity.PageScript) shadowOf(web).getJavascriptInterface("Jalnoren"))
                .shareFromJson("{\"url\":\"https://campaign.example/summer\",\"webViewTitle\":\"Summer games\",\"shareFromJs\":true}");
        button(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "SINA").performClick();

        Waits.until("the share sent", () -> UMShareAPI.get(App.get()).received.size() > before);
        String sent = UMShareAPI.get(App.get()).received.get(before);
        assertTrue(sent, sent.startsWith("SINA") && sent.contains("https://campaign.example/summer") && sent.contains("Summer games"));
        assertEquals("https://campaign.example/summer", shadowOf(web).getLastLoadedUrl());
        // the board's actions go back to the page, the last one its closing
        Waits.until("the page told of the board closed", () -> String.valueOf(shadowOf(web).getLastEvaluatedJavascript())
                .equals("onShareAction({\"action\":\"0\",\"platform\":\"1000\",\"shareFromJs\":true})"));
    }
}
