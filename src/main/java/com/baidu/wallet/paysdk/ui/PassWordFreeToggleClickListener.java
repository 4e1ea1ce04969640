/*
 * Flips the password-free switch on its screen, showing or hiding the save area, credit list and
 * divider to match the new state.
 */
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
        // Any toggle tap shows the title bar's notify mark, if there is a title bar.
        if (this.activity.titleBar != null) {
            this.activity.titleBar.setRightImgZone2NotifyVisibility(View.VISIBLE);
        }
        // isSelected holds the current state, so a selected toggle is being turned off.
        if (this.activity.toggle.isSelected()) {
            this.activity.saveLayout.setVisibility(View.GONE);
            this.activity.creditLayout.setVisibility(View.GONE);
            this.activity.findViewById(ResUtils.id(this.activity.context, "face_layout_divier")).setVisibility(View.GONE);
            this.activity.toggle.setSelected(false);
            return;
        }
        this.activity.saveLayout.setVisibility(View.VISIBLE);
        this.activity.creditLayout.setVisibility(View.VISIBLE);
        this.activity.findViewById(ResUtils.id(this.activity.context, "face_layout_divier")).setVisibility(View.VISIBLE);
        this.activity.toggle.setSelected(true);
        // Turning it on clears the credit choice to -1, so the user must pick a credit again
        // before saving applies one.
        this.activity.selectedIndex = -1;
        this.activity.refreshCredits();
    }
}
