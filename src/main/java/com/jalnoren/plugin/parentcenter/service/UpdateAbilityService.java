package com.jalnoren.plugin.parentcenter.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.jalnoren.plugin.parentcenter.api.ParentCenterApiHolder;
import com.jalnoren.plugin.parentcenter.education.UploadObserver;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 描述：能力值提交服务: sends the ability data (extra "UploadCounrseInfoData", JSON) and, once the server took it,
 * removes the sent play records (extra "subTimes", JSON list of their start times); then stops.
 */
public class UpdateAbilityService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    @SuppressWarnings("unchecked")
    public int onStartCommand(Intent intent, int flags, final int startId) {
        String data = intent == null ? null : intent.getStringExtra("UploadCounrseInfoData");
        if (TextUtils.isEmpty(data)) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        List<Long> subTimes = new Gson().fromJson(intent.getStringExtra("subTimes"), new TypeToken<List<Long>>() {
        }.getType());
        UploadObserver observer = new UploadObserver(new AtomicReference<>(subTimes == null ? new ArrayList<Long>() : subTimes));
        ParentCenterApiHolder.getService().getSubCourseInfo(data)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doAfterTerminate(() -> stopSelf(startId))
                .subscribe((Observer) observer);
        return START_NOT_STICKY;
    }
}
