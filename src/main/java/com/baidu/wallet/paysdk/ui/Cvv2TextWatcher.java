/*
 * Watches the CVV2 field. It logs one first-input event, refreshes the form state and the field
 * tip on each edit, and moves focus on once three characters are entered.
 */
package com.baidu.wallet.paysdk.ui;

import android.text.Editable;
import android.text.TextWatcher;

import com.baidu.wallet.base.stastics.PayStatisticsUtil;

public class Cvv2TextWatcher implements TextWatcher {
    final BindCardImplActivity activity;
    /**
     * Per-instance flag, so clickInputCvv2 is sent at most once for each watcher however many
     * edits follow.
     */
    boolean eventSent;

    Cvv2TextWatcher(BindCardImplActivity bindCardImplActivity) {
        this.activity = bindCardImplActivity;
        this.eventSent = false;
    }

    @Override // android.text.TextWatcher
    public void afterTextChanged(Editable editable) {
        if (!this.eventSent) {
            PayStatisticsUtil.onEvent(this.activity, "clickInputCvv2", "", this.activity.getStatValues());
            this.eventSent = true;
        }
        this.activity.onInputChanged();
        BindCardImplActivity.showFieldTip(this.activity, this.activity.mCardInfoView.getCvv2InputView(), this.activity.mCardInfoView.getCvv2Tip());
        // Focus moves on to the next asked field, with index 0, only at exactly three characters.
        // A length of four does not trigger it.
        if (this.activity.mCardInfoView.getCvv2InputView().getText().toString().length() == 3) {
            BindCardImplActivity.focusNextAskedField(this.activity, this.activity.mCardInfoView.getCvv2InputView(), 0, true);
        }
    }

    @Override // android.text.TextWatcher
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override // android.text.TextWatcher
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }
}
