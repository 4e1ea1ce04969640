/*
 * Passes a picked contact phone number back to the light app's contacts callback.
 */
package com.baidu.wallet.paysdk.ui;

import android.view.View;
import android.widget.AdapterView;

public class LightappContactsItemClickListener implements AdapterView.OnItemClickListener {
    final LightappBrowseActivity activity;

    LightappContactsItemClickListener(LightappBrowseActivity activity) {
        this.activity = activity;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Position 0 and positions past the list end are ignored; entry 0 is instead sent as the
        // first array element with every pick.
        if (position > 0 && position < this.activity.contacts.size()) {
            // Spaces and hyphens are stripped, e.g. "138 0000-0000" becomes "13800000000".
            String phone = this.activity.contacts.get(position).replace(" ", "").replace("-", "");
            this.activity.contactsCallback.onContactsSelected(0, new String[]{this.activity.contacts.get(0), phone}, "");
        }
    }
}
