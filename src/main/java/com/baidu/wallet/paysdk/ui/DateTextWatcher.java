/*
 * Keeps the card expiry field in MM/YY form, using the activity's shared mDateBuilder to hold the
 * last formatted text. An edit that differs from the builder is reformatted and written back,
 * which fires this watcher again. On that second pass the text matches the builder, so the tip and
 * focus logic runs.
 */
package com.baidu.wallet.paysdk.ui;

import android.text.Editable;
import android.text.TextWatcher;

import com.baidu.wallet.base.stastics.PayStatisticsUtil;

public class DateTextWatcher implements TextWatcher {
    final BindCardImplActivity activity;
    boolean eventSent;

    DateTextWatcher(BindCardImplActivity bindCardImplActivity) {
        this.activity = bindCardImplActivity;
        this.eventSent = false;
    }

    @Override // android.text.TextWatcher
    public void afterTextChanged(Editable editable) {
        if (!this.eventSent) {
            PayStatisticsUtil.onEvent(this.activity, "clickInputDate", "", this.activity.getStatValues());
            this.eventSent = true;
        }
        String obj = this.activity.mCardInfoView.getDateInputView().getText().toString();
        // Reformat the input as MM/YY, then let the resulting text change run the checks
        if (!this.activity.mDateBuilder.toString().equals(obj)) {
            // The builder is rebuilt from digits only: every slash is removed, and one slash is
            // inserted after the second character. For example, typing a third digit into "12"
            // gives "122", which is stored as "12/2".
            this.activity.mDateBuilder.delete(0, this.activity.mDateBuilder.length());
            this.activity.mDateBuilder.append(obj.replace("/", ""));
            if (this.activity.mDateBuilder.length() > 2) {
                this.activity.mDateBuilder.insert(2, "/");
            }
            // setText re-enters afterTextChanged with the formatted text. The cursor is then
            // placed at the end of that text.
            this.activity.mCardInfoView.getDateInputView().setText(this.activity.mDateBuilder);
            this.activity.mCardInfoView.getDateInputView().setSelection(this.activity.mDateBuilder.length());
            this.activity.onInputChanged();
            return;
        }
        this.activity.onInputChanged();
        BindCardImplActivity.showFieldTip(this.activity, this.activity.mCardInfoView.getDateInputView(), this.activity.mCardInfoView.getDateTip());
        // A length of 5 is a complete MM/YY value such as "12/25". It moves focus on, using index
        // 1.
        if (this.activity.mCardInfoView.getDateInputView().getText().toString().length() == 5) {
            BindCardImplActivity.focusNextAskedField(this.activity, this.activity.mCardInfoView.getDateInputView(), 1, true);
        }
    }

    @Override // android.text.TextWatcher
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override // android.text.TextWatcher
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }
}
