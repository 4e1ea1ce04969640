package com.baidu.wallet.paysdk.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.baidu.wallet.base.widget.BdMenuItem;
import com.baidu.wallet.paysdk.lightapp.LightAppWrapper;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Shows a light app (a wallet web page, extra "jump_url") with back, close and a menu (share, refresh, close).
 * Each loaded page's HTTP status is logged. A light app may ask the user to pick one of a contact's phone numbers,
 * and may log the user in (the wallet then keeps the login and tells the host).
 */
public class LightappBrowseActivity extends WalletBaseActivity {
    public static final String EXTRA_URL = "jump_url";
    static final int MENU_SHARE = 32;
    static final int MENU_REFRESH = 33;
    static final int MENU_CLOSE = 34;

    WebView webView;
    boolean pageLoaded;
    Dialog dialog;
    List<String> contacts = new ArrayList<>();
    LightAppWrapper.ContactsCallback contactsCallback;
    Handler handler;
    private ListView contactsView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout("wallet_lightapp");
        webView = (WebView) view("wallet_lightapp_webview");
        contactsView = (ListView) view("wallet_lightapp_contacts");
        handler = new LightappLoadHandler(this, Looper.getMainLooper());
        view("wallet_lightapp_back").setOnClickListener(new LightappBackClickListener(this));
        view("wallet_lightapp_close").setOnClickListener(new LightappCloseClickListener(this));
        view("wallet_lightapp_menu").setOnClickListener(new LightappShowDialogClickListener(this));
        contactsView.setOnItemClickListener(new LightappContactsItemClickListener(this));
        dialog = new Dialog(this);
        LinearLayout menu = new LinearLayout(this);
        menu.setOrientation(LinearLayout.VERTICAL);
        LightappMenuItemClickListener menuListener = new LightappMenuItemClickListener(this);
        BdMenuItem.OnItemClickListener onItem = item -> {
            dialog.dismiss();
            menuListener.onClick(item);
        };
        menu.addView(new BdMenuItem(this, MENU_SHARE, "Share", onItem));
        menu.addView(new BdMenuItem(this, MENU_REFRESH, "Refresh", onItem));
        menu.addView(new BdMenuItem(this, MENU_CLOSE, "Close", onItem));
        dialog.setContentView(menu);
        LightAppWrapper.getInstance().setLoginListeners(new LightappBdussLoginListener(this), new LightappLoginChangeListener(this));
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                pageLoaded = true;
                new Thread(new LightappStatusRunnable(LightappBrowseActivity.this, url), "lightapp-status").start();
            }
        });
        webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }

    /** The HTTP status of the page at url (0 when it cannot be reached). */
    int getStatusCode(String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setRequestMethod("HEAD");
            return conn.getResponseCode();
        } catch (Exception e) {
            return 0;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    String buildStatParams(String url, int status) {
        return url + "|" + status;
    }

    /** Offers a contact's numbers (contacts: the name, then the numbers); the pick goes to callback. */
    public void showContacts(List<String> contacts, LightAppWrapper.ContactsCallback callback) {
        this.contacts = new ArrayList<>(contacts);
        this.contactsCallback = callback;
        contactsView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, this.contacts));
        contactsView.setVisibility(android.view.View.VISIBLE);
    }
}
