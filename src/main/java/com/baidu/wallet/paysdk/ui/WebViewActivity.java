package com.baidu.wallet.paysdk.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.TextView;

import com.baidu.wallet.core.utils.ResUtils;

/**
 * Shows a wallet page (agreements, protocols): extras "jump_url", and the title as text ("webview_title_string")
 * or as the name of a string resource ("webview_title").
 */
public class WebViewActivity extends WalletBaseActivity {
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout("wallet_webview");
        String title = getIntent().getStringExtra("webview_title_string");
        if (TextUtils.isEmpty(title) && getIntent().getStringExtra("webview_title") != null) {
            title = ResUtils.getString(this, getIntent().getStringExtra("webview_title"));
        }
        ((TextView) view("wallet_title_text")).setText(title);
        view("wallet_title_back").setOnClickListener(v -> onBackPressed());
        webView = (WebView) view("wallet_webview");
        String url = getIntent().getStringExtra("jump_url");
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }
}
