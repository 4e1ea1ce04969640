/*
 * Makes a run of agreement text clickable. A click opens WebViewActivity on a fixed page with a
 * fixed title extra, and the span is drawn in a resource gray with an underline.
 */
package com.baidu.wallet.paysdk.ui;

import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.baidu.wallet.core.utils.ResUtils;

public class AuthAgreementSpan extends ClickableSpan {
    final AuthorizeActivity activity;

    AuthAgreementSpan(AuthorizeActivity authorizeActivity) {
        this.activity = authorizeActivity;
    }

    @Override // android.text.style.ClickableSpan
    public void onClick(View view) {
        // The intent is built from the owning AuthorizeActivity's context, and that same activity
        // starts it.
        Intent intent = new Intent(this.activity.getActivity(), WebViewActivity.class);
        intent.putExtra("jump_url", "https://wallet.example/content/mywallet/h5/auth_agreement.html");
        intent.putExtra("webview_title", "bd_wallet_auth_protocol_text_tile");
        this.activity.startActivity(intent);
    }

    @Override // android.text.style.CharacterStyle
    public void updateDrawState(TextPaint textPaint) {
        // Super is not called, so the default link color is not applied and the resource gray
        // stays.
        textPaint.setColor(ResUtils.getColor(this.activity.getActivity(), "bd_wallet_text_gray"));
        textPaint.setUnderlineText(true);
    }
}
