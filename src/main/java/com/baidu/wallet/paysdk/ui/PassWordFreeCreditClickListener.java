/*
 * Records which credit option was tapped and redraws the credit list.
 */
package com.baidu.wallet.paysdk.ui;

import android.view.View;

public class PassWordFreeCreditClickListener implements View.OnClickListener {
    final PassWordFreeActivity activity;

    PassWordFreeCreditClickListener(PassWordFreeActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // Each option view must carry its Integer index as a tag; that index selects an entry in
        // the credit map.
        this.activity.selectedIndex = ((Integer) view.getTag()).intValue();
        if (this.activity.titleBar != null) {
            this.activity.titleBar.setRightImgZone2NotifyVisibility(View.VISIBLE);
        }
        this.activity.refreshCredits();
    }
}
