package com.jalnoren.utils;

import android.media.MediaPlayer;

import com.jalnoren.app.App;

/**
 * 短音效（res/raw 里的声音），播完自动释放
 */
public class SoundUtil {

    private static volatile SoundUtil instance;

    private SoundUtil() {
    }

    public static SoundUtil get() {
        if (instance == null) {
            synchronized (SoundUtil.class) {
                if (instance == null) {
                    instance = new SoundUtil();
                }
            }
        }
        return instance;
    }

    public void playEffect(int rawId) {
        MediaPlayer player;
        try {
            player = MediaPlayer.create(App.get(), rawId);
        } catch (RuntimeException e) {
            player = null;
        }
        if (player == null) {
            LogUtil.e("SoundUtil", "cannot play raw " + rawId);
            return;
        }
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.release();
            }
        });
        player.start();
    }
}
