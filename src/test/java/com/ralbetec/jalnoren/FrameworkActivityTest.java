package com.ralbetec.jalnoren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;

import com.jalnoren.base.BasePlugin;
import com.jalnoren.managers.PluginManager;
import com.jalnoren.plugins.interfaces.IStartupView;
import com.jalnoren.stubserver.StubServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The back key on Main goes through StartupViewPao to the "StartupView" plug-in.
 */
@RunWith(RobolectricTestRunner.class)
public class FrameworkActivityTest {

    @BeforeClass
    public static void server() throws Exception {
        StubServer.start();
    }

    /** A start-up view that is showing and holds the back key. */
    public static class ShowingStartupView extends BasePlugin implements IStartupView {
        int asked = 0;

        @Override
        public boolean isLocalKeyEvent() {
            asked++;
            return true;
        }

        @Override
        public boolean isShowNineLogoView() {
            return false;
        }
    }

    private static final KeyEvent BACK = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);

    @Test
    public void backKeyIsHeldByTheStartupViewPlugin() {
        PluginManager.get().register("StartupView", new ShowingStartupView());
        Main main = Robolectric.buildActivity(Main.class).setup().get();

        assertTrue(main.dispatchKeyEvent(BACK));
        assertFalse(main.isFinishing());
    }

    @Test
    public void backKeyOfALaunchWithParamsSkipsTheStartupView() {
        ShowingStartupView startupView = new ShowingStartupView();
        PluginManager.get().register("StartupView", startupView);
        Intent intent = new Intent().putExtra(FrameworkActivity.IS_JUMP_ROTOR_PACKAGE, "1");
        Main main = Robolectric.buildActivity(Main.class, intent).setup().get();

        main.dispatchKeyEvent(BACK);
        assertEquals(0, startupView.asked);
    }
}
