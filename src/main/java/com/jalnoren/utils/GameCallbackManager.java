package com.jalnoren.utils;

import com.google.gson.JsonObject;

/**
 * 回调游戏：把回调（方法名，可带键和值）作为 JSON 文字发到 RxBus 的 "GAME_CALLBACK" 标签，由游戏引擎一侧接收
 */
public class GameCallbackManager {

    public static final String TAG = "GAME_CALLBACK";

    private GameCallbackManager() {
    }

    public static void gameCallback(String method) {
        gameCallback(method, null, null);
    }

    public static void gameCallback(String method, String key, String value) {
        JsonObject json = new JsonObject();
        json.addProperty("method", method);
        if (key != null) {
            json.addProperty("key", key);
            json.addProperty("value", value);
        }
        LogUtil.d("GameCallback", json.toString());
        RxBus.get().post(TAG, json.toString());
    }
}
