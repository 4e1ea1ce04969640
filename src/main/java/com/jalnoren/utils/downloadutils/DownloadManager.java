package com.jalnoren.utils.downloadutils;

import android.text.TextUtils;

import com.jalnoren.utils.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 把网址下载成文件：先写到 ".tmp" 文件，完成后改名。监听在下载线程上收到状态：
 * 7 开始、1 进度、5 完成、4 失败、3 取消。
 * singleDownload 每次一个新线程；jar 和媒体资源各有自己的线程池，同一池里的下载依次进行。
 */
public class DownloadManager {

    public interface DownloadListener {
        void doDownload(DownloadInfo info);
    }

    private static volatile DownloadManager instance;

    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();
    private final ExecutorService jarPool = Executors.newSingleThreadExecutor();
    private final ExecutorService mediaPool = Executors.newFixedThreadPool(2);

    private DownloadManager() {
    }

    public static DownloadManager get() {
        if (instance == null) {
            synchronized (DownloadManager.class) {
                if (instance == null) {
                    instance = new DownloadManager();
                }
            }
        }
        return instance;
    }

    /**
     * @param ext  扩展名（如 ".png"）；null 时取网址里的扩展名
     * @param name 文件名（不带扩展名）；null 时取网址里的文件名
     * @param dir  保存的目录
     */
    public DownloadInfo getDownloadInfo(String url, String ext, String name, String dir) {
        String fileName = url == null ? "" : url;
        int query = fileName.indexOf('?');
        if (query >= 0) {
            fileName = fileName.substring(0, query);
        }
        fileName = fileName.substring(fileName.lastIndexOf('/') + 1);
        int dot = fileName.lastIndexOf('.');
        DownloadInfo info = new DownloadInfo();
        info.url = url;
        info.ext = ext != null ? ext : (dot > 0 ? fileName.substring(dot) : "");
        info.name = !TextUtils.isEmpty(name) ? name : (dot > 0 ? fileName.substring(0, dot) : fileName);
        info.dir = dir;
        info.path = new File(dir, info.name).getPath();
        return info;
    }

    /** 开一个线程下载 */
    public void singleDownload(final DownloadInfo info, final DownloadListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                download(info, listener);
            }
        }, "download").start();
    }

    /** 在插件（jar）下载池里下载 */
    public void dlJarWithPool(final DownloadInfo info, final DownloadListener listener) {
        enqueue(jarPool, info, listener);
    }

    /** 在媒体资源下载池里下载 */
    public void dlMediaResourceWithPool(final DownloadInfo info, final DownloadListener listener) {
        enqueue(mediaPool, info, listener);
    }

    private void enqueue(ExecutorService pool, final DownloadInfo info, final DownloadListener listener) {
        info.state = DownloadInfo.STATE_WAITING;
        pool.execute(new Runnable() {
            @Override
            public void run() {
                download(info, listener);
            }
        });
    }

    /** 取消下载（下载线程发现后停下，删掉未完成的文件）；listener 不为 null 时它也收到取消 */
    public void cancel(DownloadInfo info, DownloadListener listener) {
        if (info == null) {
            return;
        }
        info.canceled = true;
        if (listener != null) {
            info.state = DownloadInfo.STATE_CANCELED;
            listener.doDownload(info);
        }
    }

    private void notify(DownloadListener listener, DownloadInfo info, int state) {
        info.state = state;
        if (listener != null) {
            try {
                listener.doDownload(info);
            } catch (Exception e) {
                LogUtil.e("DownloadManager", "listener: " + e);
            }
        }
    }

    private void fail(DownloadListener listener, DownloadInfo info, int code, String message) {
        info.errorCode = code;
        info.errorInfo = message;
        notify(listener, info, DownloadInfo.STATE_FAILED);
    }

    void download(DownloadInfo info, DownloadListener listener) {
        if (info.canceled) {
            notify(listener, info, DownloadInfo.STATE_CANCELED);
            return;
        }
        notify(listener, info, DownloadInfo.STATE_STARTED);
        File target = new File(info.getFilePath());
        File tmp = new File(info.getFilePath() + ".tmp");
        File dir = target.getParentFile();
        if (dir != null && !dir.mkdirs() && !dir.isDirectory()) {
            fail(listener, info, DownloadInfo.ERROR_IO, "cannot create " + dir);
            return;
        }
        Call call;
        try {
            call = client.newCall(new Request.Builder().url(info.url).build());
        } catch (IllegalArgumentException e) {
            fail(listener, info, DownloadInfo.ERROR_IO, "bad url " + info.url);
            return;
        }
        try (Response response = call.execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                fail(listener, info, DownloadInfo.ERROR_HTTP, String.valueOf(response.code()));
                return;
            }
            info.totalSize = body.contentLength();
            info.curSize = 0;
            long lastReported = 0;
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(tmp)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    if (info.canceled) {
                        break;
                    }
                    out.write(buffer, 0, n);
                    info.curSize += n;
                    if (info.totalSize > 0 && info.curSize - lastReported >= info.totalSize / 100) {
                        lastReported = info.curSize;
                        notify(listener, info, DownloadInfo.STATE_DOWNLOADING);
                    }
                }
            }
            if (info.canceled) {
                tmp.delete();
                notify(listener, info, DownloadInfo.STATE_CANCELED);
                return;
            }
            if (info.totalSize <= 0) {
                info.totalSize = info.curSize;
            }
            if (target.exists() && !target.delete() || !tmp.renameTo(target)) {
                tmp.delete();
                fail(listener, info, DownloadInfo.ERROR_IO, "cannot write " + target);
                return;
            }
            notify(listener, info, DownloadInfo.STATE_FINISHED);
        } catch (IOException e) {
            tmp.delete();
            fail(listener, info, DownloadInfo.ERROR_IO, String.valueOf(e.getMessage()));
        }
    }
}
