/*
 * A clickable text span for the fingerprint agreement: tapping it opens the stored URL in an
 * in-app web view, and it draws as gray underlined text.
 */
package com.baidu.wallet.paysdk.ui;

import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.baidu.wallet.core.utils.ResUtils;

public class FingerprintAgreementSpan extends ClickableSpan {
    final FingerprintSwitchActivity activity;
    final String url;

    FingerprintAgreementSpan(FingerprintSwitchActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void onClick(View widget) {
        Intent intent = new Intent(this.activity.getActivity(), WebViewActivity.class);
        // The address and title travel as extras under jump_url and webview_title_string.
        intent.putExtra("jump_url", this.url);
        intent.putExtra("webview_title_string", ResUtils.getString(this.activity.getActivity(), "bd_wallet_fingerprint_agreement_name"));
        this.activity.startActivity(intent);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Overrides the default link look, setting gray and underline on each draw.
        ds.setColor(ResUtils.getColor(this.activity.getActivity(), "bd_wallet_text_gray"));
        ds.setUnderlineText(true);
    }
}
