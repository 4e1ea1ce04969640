package com.baidu.wallet.paysdk.ui;

import android.view.View;

public class PassWordFreeCreditClickListener implements View.OnClickListener {
    final PassWordFreeActivity activity;

    PassWordFreeCreditClickListener(PassWordFreeActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View arg0) {
        this.activity.selectedIndex = ((Integer) arg0.getTag()).intValue();
        if (this.activity.titleBar != null) {
            this.activity.titleBar.setRightImgZone2NotifyVisibility(View.VISIBLE);
        }
        this.activity.refreshCredits();
    }
}
