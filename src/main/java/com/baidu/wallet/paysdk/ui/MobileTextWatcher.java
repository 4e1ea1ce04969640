/*
 * Watches the mobile number field. It sends one first-input statistic, then on every edit
 * refreshes the form state and the field's tip.
 */
package com.baidu.wallet.paysdk.ui;

import android.text.Editable;
import android.text.TextWatcher;

import com.baidu.wallet.base.stastics.PayStatisticsUtil;

public class MobileTextWatcher implements TextWatcher {
    final BindCardImplActivity activity;
    /**
     * Set after the first edit, so clickInputMobileNo is reported once per watcher instance.
     */
    private boolean eventSent;

    MobileTextWatcher(BindCardImplActivity bindCardImplActivity) {
        this.activity = bindCardImplActivity;
        this.eventSent = false;
    }

    @Override // android.text.TextWatcher
    public void afterTextChanged(Editable editable) {
        if (!this.eventSent) {
            PayStatisticsUtil.onEvent(this.activity, "clickInputMobileNo", "", this.activity.getStatValues());
            this.eventSent = true;
        }
        // This runs after every change, including text that code sets with setText.
        this.activity.onInputChanged();
        BindCardImplActivity.showFieldTip(this.activity, this.activity.mUserInfoView.getMobileEditText(), this.activity.mUserInfoView.getMobileTip());
    }

    @Override // android.text.TextWatcher
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override // android.text.TextWatcher
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }
}
