package com.jalnoren.plugin.rest;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 休息界面：告诉孩子现在是休息时间
 */
public class RestActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText(R.string.rest_time);
        text.setTextSize(32);
        text.setGravity(Gravity.CENTER);
        setContentView(text);
    }
}
