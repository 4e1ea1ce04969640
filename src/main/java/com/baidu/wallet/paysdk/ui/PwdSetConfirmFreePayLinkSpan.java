/*
 * Agreement link for the set-and-confirm password screen. It behaves like PwdPayFreePayLinkSpan
 * but takes its context from PwdSetAndConfirmActivity. A click starts WebViewActivity with the
 * agreement address and title as extras. Drawing applies the bd_wallet_pwdfree_gray colour and an
 * underline.
 */
package com.baidu.wallet.paysdk.ui;

import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.baidu.wallet.core.utils.ResUtils;

/**
 * Link to the password-free payment agreement
 */
public class PwdSetConfirmFreePayLinkSpan extends ClickableSpan {
    final PwdSetAndConfirmActivity activity;

    PwdSetConfirmFreePayLinkSpan(PwdSetAndConfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View widget) {
        Intent intent = new Intent(activity.getActivity(), WebViewActivity.class);
        intent.putExtra("jump_url",
                "https://co.wallet.example/content/mywallet/h5/xemm_eptos.html");
        intent.putExtra("webview_title_string",
                "免密支付协议");
        activity.startActivity(intent);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(ResUtils.getColor(activity.getActivity(), "bd_wallet_pwdfree_gray"));
        ds.setUnderlineText(true); // true 为添加下划线 false 为不 添加，根据需求更改
    }
}
