// Stand-in for the LY channel's game-center plug-in (a store with sign-in and billing behind it), which is not
// part of this code: it answers not logged in, no goods and unpaid, and is usable only in LY-channel builds.
package com.jalnoren.plugin.gamecenterforly;

import android.util.Log;

import com.jalnoren.base.BasePlugin;
import com.jalnoren.plugins.interfaces.IGameCenter;
import com.jalnoren.utils.ApkUtil;

public class PluginGameCenterForLY extends BasePlugin implements IGameCenter {
    private static final String TAG = "GameCenterForLY";

    @Override
    public boolean check() {
        return ApkUtil.isLY();
    }

    @Override
    public void launch(String goodsId) {
        Log.i(TAG, "launch " + goodsId + ": not logged in");
    }

    @Override
    public String getGoodsList() {
        return "[]";
    }

    @Override
    public void postGoodsList() {
    }

    @Override
    public String getPlatformID() {
        return null;
    }

    @Override
    public void checkPay(String goodsId) {
        Log.i(TAG, "checkPay " + goodsId + ": unpaid");
    }

    @Override
    public boolean isLogin() {
        return false;
    }
}
