/*
 * Watches the ID number field. It sends one first-input statistic, then on every edit refreshes
 * the form state and the field's tip.
 */
package com.baidu.wallet.paysdk.ui;

import android.text.Editable;
import android.text.TextWatcher;

import com.baidu.wallet.base.stastics.PayStatisticsUtil;

public class IdCardTextWatcher implements TextWatcher {
    final BindCardImplActivity activity;
    /**
     * Set after the first edit, so clickInputIdCard is reported once per watcher instance.
     */
    private boolean eventSent;

    IdCardTextWatcher(BindCardImplActivity bindCardImplActivity) {
        this.activity = bindCardImplActivity;
        this.eventSent = false;
    }

    @Override // android.text.TextWatcher
    public void afterTextChanged(Editable editable) {
        if (!this.eventSent) {
            PayStatisticsUtil.onEvent(this.activity, "clickInputIdCard", "", this.activity.getStatValues());
            this.eventSent = true;
        }
        this.activity.mUserInfoView.getIdEditText().getText().toString();
        // This runs after every change, including text that code sets with setText, not only typed
        // input.
        this.activity.onInputChanged();
        BindCardImplActivity.showFieldTip(this.activity, this.activity.mUserInfoView.getIdEditText(), this.activity.mUserInfoView.getIdTip());
    }

    @Override // android.text.TextWatcher
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override // android.text.TextWatcher
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }
}
