package com.jalnoren.plugin.uninstallfeedback;

import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.jalnoren.app.App;
import com.jalnoren.base.BasePlugin;
import com.jalnoren.plugin.uninstallfeedback.dl.FeedbackApiClient;
import com.jalnoren.plugin.uninstallfeedback.dl.FeedbackApiConfig;
import com.jalnoren.plugin.uninstallfeedback.dl.bean.QuestionBean;
import com.jalnoren.plugin.uninstallfeedback.manager.FeedbackStorage;
import com.jalnoren.plugin.uninstallfeedback.receiver.PackageRemovedReceiver;
import com.jalnoren.utils.NetUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

import java.util.List;


import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 卸载回调插件入口：创建时注册 PackageRemovedReceiver（Android 8 起清单里的接收者收不到应用卸载广播），
 * 并取卸载问卷的问题缓存；问卷在其他应用被卸载时由 PackageRemovedReceiver 弹出
 */
public class PluginUninstallFeedback extends BasePlugin {
    private PackageRemovedReceiver receiver;

    @Override
    public void onCreate() {
        super.onCreate();
        if (receiver == null) {
            receiver = new PackageRemovedReceiver();
            IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_REMOVED);
            filter.addDataScheme("package");
            App.get().registerReceiver(receiver, filter);
        }
        if (!NetUtil.isNetActive()) {
            return;
        }
        String url = FeedbackApiConfig.getBaseUrl() + "ParentsCenter/getUninstallQList";
        FeedbackApiClient.getInstance().getUninstallQuestions(url).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    JSONObject body = new JSONObject(response.body());
                    if (!"1".equals(body.optString("status")) || TextUtils.isEmpty(body.optString("data"))) {
                        return;
                    }
                    List<QuestionBean> questions = new Gson().fromJson(body.getJSONArray("data").toString(),
                            new TypeToken<List<QuestionBean>>() {
                            }.getType());
                    FeedbackStorage.saveQuestions(App.get(), questions);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
            }
        });
    }
}
