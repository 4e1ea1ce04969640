package com.jalnoren.plugin.verify;

import android.app.Activity;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.jalnoren.app.App;

import java.util.Random;

/**
 * 家长验证界面：一道孩子答不出的乘法题，答对以 RESULT_OK 结束，答错（或返回）以 RESULT_CANCELED 结束。
 * 结束时把"当前的 Activity"交还给打开它的界面，使验证结果之后打开的界面和对话框落在那个界面上。
 */
public class VerifyActivity extends Activity {
    static final String EXTRA_PLACE = "place";
    /** 打开验证的界面（PluginVerify 设置） */
    static Activity opener;

    private int answer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.verify_activity);
        String place = getIntent().getStringExtra(EXTRA_PLACE);
        setTitle(place == null ? getString(R.string.verify_title) : place);
        Random random = new Random();
        int a = 11 + random.nextInt(9);
        int b = 3 + random.nextInt(7);
        answer = a * b;
        ((TextView) findViewById(R.id.verify_question)).setText(getString(R.string.verify_question, a, b));
        final EditText input = findViewById(R.id.verify_input);
        findViewById(R.id.verify_ok).setOnClickListener(v -> {
            setResult(String.valueOf(answer).equals(input.getText().toString().trim()) ? RESULT_OK : RESULT_CANCELED);
            finish();
        });
    }

    @Override
    public void finish() {
        if (App.get().curActivity == this && opener != null) {
            App.get().curActivity = opener;
        }
        opener = null;
        super.finish();
    }
}
