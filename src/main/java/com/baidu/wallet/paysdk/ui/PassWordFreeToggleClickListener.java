package com.baidu.wallet.paysdk.ui;

import android.view.View;

import com.baidu.wallet.core.utils.ResUtils;

public class PassWordFreeToggleClickListener implements View.OnClickListener {
    final PassWordFreeActivity activity;

    PassWordFreeToggleClickListener(PassWordFreeActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        if (this.activity.titleBar != null) {
            this.activity.titleBar.setRightImgZone2NotifyVisibility(0);
        }
        if (this.activity.toggle.isSelected()) {
            this.activity.saveLayout.setVisibility(8);
            this.activity.creditLayout.setVisibility(8);
            this.activity.findViewById(ResUtils.id(this.activity.context, "face_layout_divier")).setVisibility(8);
            this.activity.toggle.setSelected(false);
            return;
        }
        this.activity.saveLayout.setVisibility(0);
        this.activity.creditLayout.setVisibility(0);
        this.activity.findViewById(ResUtils.id(this.activity.context, "face_layout_divier")).setVisibility(0);
        this.activity.toggle.setSelected(true);
        this.activity.selectedIndex = -1;
        this.activity.refreshCredits();
    }
}
