/*
 * Click handler that hides the switch view, shows the password input view and opens the secure
 * keyboard on pwdEditText. It passes pwdInputArea for both area arguments.
 */
package com.baidu.wallet.paysdk.ui;

import android.view.View;

public class PwdPayShowKeyboardClickListener implements View.OnClickListener{
    final PwdPayActivity activity;

    PwdPayShowKeyboardClickListener(PwdPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.switchView.setVisibility(View.GONE);
        activity.pwdInputView.setVisibility(View.VISIBLE);
        activity.pwdEditText.showKeyBoard(activity.pwdEditText, activity.pwdInputArea, activity.pwdInputArea);
    }
}
