/*
 * Routes the light app browser's menu taps by item ID: 34 closes the page, 33 reloads it and 32
 * shares it, each after logging its own statistics event.
 */
package com.baidu.wallet.paysdk.ui;

import com.baidu.wallet.base.stastics.PayStatisticsUtil;
import com.baidu.wallet.base.widget.BdMenuItem;
import com.baidu.wallet.paysdk.datamodel.LightAppShareModel;
import com.baidu.wallet.paysdk.lightapp.LightAppWrapper;

public class LightappMenuItemClickListener implements BdMenuItem.OnItemClickListener {
    final LightappBrowseActivity activity;

    LightappMenuItemClickListener(LightappBrowseActivity activity) {
        this.activity = activity;
    }

    @Override // com.baidu.wallet.base.widget.BdMenuItem.OnItemClickListener
    public void onClick(BdMenuItem item) {
        switch (item.getItemId()) {
            case 34:
                PayStatisticsUtil.onEvent(this.activity.getActivity(), "Light_App_Close", "", "");
                this.activity.finish();
                return;
            // Any other ID is ignored without logging.
            default:
                return;
            case 33:
                PayStatisticsUtil.onEvent(this.activity.getActivity(), "Light_App_Refrash", "", "");
                this.activity.webView.reload();
                // Cleared so the page is marked as not loaded after a reload request.
                this.activity.pageLoaded = false;
                return;
            case 32:
                PayStatisticsUtil.onEvent(this.activity.getActivity(), "#callShare", "", "");
                // The page title is used for both the share title and text, with the current URL
                // and a null fourth argument.
                LightAppWrapper.getInstance().callShare(this.activity.getActivity(), new LightAppShareModel(this.activity.webView.getTitle(), this.activity.webView.getTitle(), this.activity.webView.getUrl(), null));
                return;
        }
    }
}
