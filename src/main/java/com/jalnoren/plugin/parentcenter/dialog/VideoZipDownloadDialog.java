package com.jalnoren.plugin.parentcenter.dialog;

import android.content.Context;
import android.os.Bundle;

import com.jalnoren.bean.BaseRespBean;
import com.jalnoren.plugin.parentcenter.account.VideoZipManager;
import com.jalnoren.plugin.parentcenter.api.ParentCenterApiHolder;
import com.jalnoren.plugin.parentcenter.bean.VideoZipBean;
import com.jalnoren.plugin.parentcenter.callback.ResultListener;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 描述：提醒视频下载: asks the server where the reminder videos are, keeps the answer (VideoZipManager), and
 * reports success when all four videos are then on the device, else failure.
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
            VideoZipManager.INSTANCE.saveVideoZip(resp.getData().get(0));
            finish(!VideoZipManager.INSTANCE.needsDownload());
        } else {
            finish(false);
        }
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
