package com.jalnoren.plugin.parentcenter.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;

/**
 * 描述：家长中心页面基类: the page gives its content view, then sets up its views.
 */
public abstract class BaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(initContentView());
        initView();
    }

    /** The page's content view. */
    public abstract View initContentView();

    /** The view with this id in the content view (pages look up only the views their layout has). */
    @NonNull
    @Override
    public <T extends View> T findViewById(int id) {
        return super.findViewById(id);
    }

    /** Sets up the views once the content view is set. */
    public void initView() {
    }
}
