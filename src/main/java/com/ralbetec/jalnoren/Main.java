package com.ralbetec.jalnoren;

import android.os.Bundle;

import com.jalnoren.app.App;

/**
 * 主界面：游戏所在的 Activity。创建后即为 App.mainActivity（闪屏见到它就直接结束），在前台时为 App.curActivity。
 */
public class Main extends PluginActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        App.get().mainActivity = this;
        App.get().curActivity = this;
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        App.get().curActivity = this;
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (App.get().mainActivity == this) {
            App.get().mainActivity = null;
        }
        if (App.get().curActivity == this) {
            App.get().curActivity = null;
        }
    }
}
