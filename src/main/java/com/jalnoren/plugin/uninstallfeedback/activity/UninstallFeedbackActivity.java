package com.jalnoren.plugin.uninstallfeedback.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.jalnoren.plugin.uninstallfeedback.R;
import com.jalnoren.plugin.uninstallfeedback.dl.FeedbackApiClient;
import com.jalnoren.plugin.uninstallfeedback.dl.FeedbackApiConfig;
import com.jalnoren.plugin.uninstallfeedback.dl.bean.QuestionBean;
import com.jalnoren.plugin.uninstallfeedback.dl.bean.SubmitFeedbackBean;
import com.jalnoren.plugin.uninstallfeedback.manager.FeedbackStorage;
import com.jalnoren.plugins.pao.ParentCenterPao;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 卸载回调问卷：列出缓存的问题，提交时连同未提交的回答一起上传，失败则存入队列
 */
public class UninstallFeedbackActivity extends Activity {
    private final List<CheckBox> answers = new ArrayList<>();
    private List<QuestionBean> questions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.uninstallfeedback_activity);
        LinearLayout list = findViewById(R.id.uninstallfeedback_ll_questions);
        questions = FeedbackStorage.loadQuestions(this);
        for (QuestionBean question : questions) {
            CheckBox box = new CheckBox(this);
            box.setText(question.getTitle());
            list.addView(box);
            answers.add(box);
        }
        findViewById(R.id.uninstallfeedback_btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
                finish();
            }
        });
    }

    private void submit() {
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < answers.size(); i++) {
            if (answers.get(i).isChecked()) {
                ids.add(questions.get(i).getId());
            }
        }
        final SubmitFeedbackBean bean = new SubmitFeedbackBean();
        bean.setPackageName(getIntent().getStringExtra("packageName"));
        bean.setUninstallTime("" + System.currentTimeMillis() / 1000);
        bean.setPhone(ParentCenterPao.getUserPhone());
        bean.setQuestionIds(TextUtils.join(",", ids));
        List<SubmitFeedbackBean> list = new ArrayList<>();
        list.add(bean);
        list.addAll(FeedbackStorage.loadSubmitFeedbacks(this));
        final android.content.Context app = getApplicationContext();
        String url = FeedbackApiConfig.getBaseUrl() + "ParentsCenter/subUninstallQList";
        FeedbackApiClient.getInstance().submitUninstallQuestions(url, new Gson().toJson(list)).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()) {
                    FeedbackStorage.clearSubmitFeedbacks(app);
                } else {
                    FeedbackStorage.saveSubmitFeedback(app, bean);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                FeedbackStorage.saveSubmitFeedback(app, bean);
            }
        });
    }
}
