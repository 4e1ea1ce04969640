/*
 * Dials the help line from the password check screen after closing dialog 17; the number comes
 * from the wallet_base_help_phone_no string resource.
 */
package com.baidu.wallet.paysdk.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.baidu.wallet.core.utils.GlobalUtils;
import com.baidu.wallet.core.utils.ResUtils;

public class PwdCheckCallClickListener implements View.OnClickListener {
    final PwdCheckActivity activity;

    PwdCheckCallClickListener(PwdCheckActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        GlobalUtils.safeDismissDialog(this.activity, 17);
        // ACTION_DIAL only opens the dialer with the number filled in; the user still places the
        // call.
        this.activity.startActivity(new Intent("android.intent.action.DIAL", Uri.parse("" + ResUtils.getString(this.activity.getActivity(), "wallet_base_help_phone_no"))));
    }
}
