package com.jalnoren.plugin.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jalnoren.plugins.pao.UmengSharePao;
import com.jalnoren.utils.RxBus;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 活动页：显示活动的网页。页面的脚本通过 window.Jalnoren.shareFromJson(json) 打开后台配置的分享面板，
 * 分享面板回传的动作（RxBus "SHARE_ACTION"，ShareActionBean 的 json）交给页面的 onShareAction(json)
 */
public class CampaignWebViewActivity extends Activity {
    public static final String EXTRA_URL = "url";
    private static final String SHARE_ACTION = "SHARE_ACTION";

    private WebView webView;
    private Observable<String> shareActions;
    private Subscription subscription;

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.addJavascriptInterface(new PageScript(), "Jalnoren");
        setContentView(webView);
        shareActions = RxBus.get().register(SHARE_ACTION, String.class);
        subscription = shareActions.observeOn(AndroidSchedulers.mainThread())
                .subscribe(json -> webView.evaluateJavascript("onShareAction(" + json + ")", null));
        webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }

    @Override
    protected void onDestroy() {
        subscription.unsubscribe();
        RxBus.get().unregister(SHARE_ACTION, shareActions);
        webView.destroy();
        super.onDestroy();
    }

    /** 页面脚本调用的对象（在网页的线程上调用，分享面板在主线程上打开） */
    public class PageScript {
        @JavascriptInterface
        public void shareFromJson(final String json) {
            runOnUiThread(() -> UmengSharePao.shareFromJson(json));
        }
    }
}
