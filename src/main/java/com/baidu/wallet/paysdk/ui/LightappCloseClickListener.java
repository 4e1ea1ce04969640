/*
 * Close button on the light app browser: logs a Light_App_Close event, hides the keyboard and
 * finishes the activity.
 */
package com.baidu.wallet.paysdk.ui;

import android.view.View;

import com.baidu.wallet.base.stastics.PayStatisticsUtil;
import com.baidu.wallet.core.utils.GlobalUtils;

public class LightappCloseClickListener implements View.OnClickListener {
    final LightappBrowseActivity activity;

    LightappCloseClickListener(LightappBrowseActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // The event carries no extra parameters; both trailing strings are empty.
        PayStatisticsUtil.onEvent(this.activity.getActivity(), "Light_App_Close", "", "");
        GlobalUtils.hideKeyboard(this.activity.getActivity());
        this.activity.finish();
    }
}
