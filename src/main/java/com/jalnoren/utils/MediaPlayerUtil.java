package com.jalnoren.utils;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import com.jalnoren.app.App;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 播放 assets 里的声音：每个声音一个 MediaPlayer，用返回的 id 停止；页面暂停时一起暂停，恢复时继续
 */
public class MediaPlayerUtil {

    private static volatile MediaPlayerUtil instance;

    private final Map<Integer, MediaPlayer> players = new ConcurrentHashMap<>();
    private final Map<Integer, Boolean> pausedByPage = new ConcurrentHashMap<>();
    private final AtomicInteger nextId = new AtomicInteger(1);

    private MediaPlayerUtil() {
    }

    public static MediaPlayerUtil getInstance() {
        if (instance == null) {
            synchronized (MediaPlayerUtil.class) {
                if (instance == null) {
                    instance = new MediaPlayerUtil();
                }
            }
        }
        return instance;
    }

    /**
     * 播放 assets 里的声音文件
     *
     * @return 声音 id（stopSound 用）
     * @throws IOException 文件不存在或不能播放
     */
    public int playSound(String assetPath, boolean loop) throws IOException {
        final int id = nextId.getAndIncrement();
        MediaPlayer player = new MediaPlayer();
        try (AssetFileDescriptor fd = App.get().getAssets().openFd(assetPath)) {
            player.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
            player.setLooping(loop);
            player.prepare();
        } catch (IOException | RuntimeException e) {
            player.release();
            throw e instanceof IOException ? (IOException) e : new IOException(e);
        }
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                stopSound(id);
            }
        });
        players.put(id, player);
        player.start();
        return id;
    }

    public void stopSound(int id) {
        MediaPlayer player = players.remove(id);
        pausedByPage.remove(id);
        if (player != null) {
            try {
                player.stop();
            } catch (IllegalStateException ignored) {
                // not started or already stopped
            }
            player.release();
        }
    }

    /** 页面恢复：继续播放页面暂停时停下的声音 */
    public void onResume() {
        for (Integer id : pausedByPage.keySet()) {
            MediaPlayer player = players.get(id);
            if (player != null) {
                player.start();
            }
        }
        pausedByPage.clear();
    }

    /** 页面暂停：暂停正在播放的声音 */
    public void onPause() {
        for (Map.Entry<Integer, MediaPlayer> entry : players.entrySet()) {
            try {
                if (entry.getValue().isPlaying()) {
                    entry.getValue().pause();
                    pausedByPage.put(entry.getKey(), Boolean.TRUE);
                }
            } catch (IllegalStateException ignored) {
                // released meanwhile
            }
        }
    }

    /** 页面销毁：停止并释放所有声音 */
    public void onDestory() {
        for (Integer id : players.keySet()) {
            stopSound(id);
        }
    }
}
