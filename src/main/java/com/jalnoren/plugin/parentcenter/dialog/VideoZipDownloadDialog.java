package com.jalnoren.plugin.parentcenter.dialog;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.jalnoren.bean.BaseRespBean;
import com.jalnoren.plugin.parentcenter.account.VideoZipManager;
import com.jalnoren.plugin.parentcenter.api.ParentCenterApiHolder;
import com.jalnoren.plugin.parentcenter.bean.VideoZipBean;
import com.jalnoren.plugin.parentcenter.callback.ResultListener;
import com.jalnoren.plugin.parentcenter.util.FilePathHelper;
import com.jalnoren.utils.UrlUtil;
import com.jalnoren.utils.downloadutils.DownloadInfo;
import com.jalnoren.utils.downloadutils.DownloadManager;

import java.io.File;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 描述：提醒视频下载: asks the server where the reminder videos are, keeps the answer (VideoZipManager), downloads
 * each video not yet on the device from the resource server (its path there is its path in the video folder), and
 * reports success when all four videos are then on the device, else failure. "后台下载" only closes the dialog.
 */
public class VideoZipDownloadDialog extends ChoiceDialog {
    private final ResultListener callback;

    public VideoZipDownloadDialog(Context context, ResultListener callback) {
        super(context, "正在下载提醒视频…", "后台下载", null);
        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ParentCenterApiHolder.getService().getZipAddress()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onAddress, e -> finish(false));
    }

    private void onAddress(BaseRespBean<List<VideoZipBean>> resp) {
        if (resp != null && resp.isSuccess() && resp.getData() != null && !resp.getData().isEmpty()) {
            VideoZipBean zip = resp.getData().get(0);
            VideoZipManager.INSTANCE.saveVideoZip(zip);
            download(zip.brush_url, zip.eat_url, zip.siesta_url, zip.sitting_url);
        } else {
            finish(false);
        }
    }

    private void download(String... paths) {
        final AtomicInteger left = new AtomicInteger(paths.length + 1);
        final Handler main = new Handler(Looper.getMainLooper());
        final Runnable done = () -> {
            if (left.decrementAndGet() == 0) {
                main.post(() -> finish(!VideoZipManager.INSTANCE.needsDownload()));
            }
        };
        for (String path : paths) {
            File target = new File(FilePathHelper.getBasePath() + path);
            if (TextUtils.isEmpty(path) || target.exists()) {
                done.run();
                continue;
            }
            DownloadInfo info = DownloadManager.get().getDownloadInfo(UrlUtil.getUrl4ResourceUrl() + path, null, null, target.getParent());
            DownloadManager.get().dlMediaResourceWithPool(info, i -> {
                if (i.state == DownloadInfo.STATE_FINISHED || i.state == DownloadInfo.STATE_FAILED || i.state == DownloadInfo.STATE_CANCELED) {
                    done.run();
                }
            });
        }
        done.run();
    }

    private void finish(boolean success) {
        if (isShowing()) {
            dismiss();
        }
        if (callback != null) {
            if (success) {
                callback.success();
            } else {
                callback.fail();
            }
        }
    }
}
