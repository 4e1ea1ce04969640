/*
 * Click handler that closes the authorize activity's dialog with id 18 through
 * GlobalUtils.safeDismissDialog. It keeps the activity only so it can pass it to that call.
 */
package com.baidu.wallet.paysdk.ui;

import android.view.View;

import com.baidu.wallet.core.utils.GlobalUtils;

public class AuthorizeDismissClickListener implements View.OnClickListener{
    final AuthorizeActivity activity;

    AuthorizeDismissClickListener(AuthorizeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        GlobalUtils.safeDismissDialog(activity, 18);
    }
}
