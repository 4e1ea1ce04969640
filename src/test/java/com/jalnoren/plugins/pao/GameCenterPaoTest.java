package com.jalnoren.plugins.pao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.jalnoren.app.App;
import com.jalnoren.base.BasePlugin;
import com.jalnoren.managers.PluginManager;
import com.jalnoren.plugins.interfaces.IGameCenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameCenterPaoTest {

    static class LoggedInStore extends BasePlugin implements IGameCenter {
        String launched;

        @Override public void launch(String goodsId) { launched = goodsId; }
        @Override public String getGoodsList() { return "[{\"id\":\"g1\"}]"; }
        @Override public void postGoodsList() { }
        @Override public String getPlatformID() { return "p1"; }
        @Override public void checkPay(String goodsId) { }
        @Override public boolean isLogin() { return true; }
    }

    @Test
    public void callsReachTheRegisteredGameCenterPlugin() {
        LoggedInStore store = new LoggedInStore();
        PluginManager.get().register("GameCenterForLY", store);

        GameCenterPao.INSTANCE.launch("g1");
        assertEquals("g1", store.launched);
        assertTrue(GameCenterPao.INSTANCE.isLogin());
        assertEquals("[{\"id\":\"g1\"}]", GameCenterPao.INSTANCE.getGoodsData());
    }

    @Test
    public void theLyStoreStandInIsOnlyUsableInLyBuildsAndThenAnswersNotLoggedInAndNoGoods() {
        assertEquals("A001", App.get().channel);
        assertNull(GameCenterPao.INSTANCE.getGoodsData());

        App.get().channel = "A031";
        assertFalse(GameCenterPao.INSTANCE.isLogin());
        assertEquals("[]", GameCenterPao.INSTANCE.getGoodsData());
    }
}
