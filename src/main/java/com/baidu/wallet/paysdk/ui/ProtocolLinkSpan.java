/*
 * Clickable span for a protocol link in the bind-card form. The URL and title given at
 * construction are opened in WebViewActivity, and the text is drawn gray and underlined.
 */
package com.baidu.wallet.paysdk.ui;

import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.baidu.wallet.core.utils.ResUtils;

public class ProtocolLinkSpan extends ClickableSpan {
    final BindCardImplActivity activity;
    final String title;
    final String url;

    ProtocolLinkSpan(BindCardImplActivity bindCardImplActivity, String url, String title) {
        this.activity = bindCardImplActivity;
        this.url = url;
        this.title = title;
    }

    @Override // android.text.style.ClickableSpan
    public void onClick(View view) {
        Intent intent = new Intent(this.activity.getActivity(), WebViewActivity.class);
        intent.putExtra("jump_url", this.url);
        // The title is passed as text under webview_title_string, whereas AuthAgreementSpan passes
        // a fixed name under webview_title.
        intent.putExtra("webview_title_string", this.title);
        this.activity.startActivity(intent);
    }

    @Override // android.text.style.CharacterStyle
    public void updateDrawState(TextPaint textPaint) {
        // Super is not called, so the default link color does not replace this gray.
        textPaint.setColor(ResUtils.getColor(this.activity.getActivity(), "bd_wallet_text_gray"));
        textPaint.setUnderlineText(true);
    }
}
