package com.baidu.wallet.paysdk.lightapp;

import android.app.Activity;
import android.content.Intent;

import com.baidu.wallet.api.ILoginValidateListener;
import com.baidu.wallet.paysdk.datamodel.LightAppShareModel;

import java.util.Map;

/**
 * What a light app (a wallet web page) may ask of the wallet: share, and tell of a login made inside it.
 */
public final class LightAppWrapper {
    private static final LightAppWrapper INSTANCE = new LightAppWrapper();

    private ILoginValidateListener bdussListener;
    private ILoginValidateListener loginChangeListener;

    /** The answer to a contact pick: 0 and {name, phone}, or an error code. */
    public interface ContactsCallback {
        void onContactsSelected(int code, String[] contact, String msg);
    }

    private LightAppWrapper() {
    }

    public static LightAppWrapper getInstance() {
        return INSTANCE;
    }

    /** Offers the page to the apps that share text. */
    public void callShare(Activity activity, LightAppShareModel model) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, model.title);
        send.putExtra(Intent.EXTRA_TEXT, model.description + " " + model.url);
        activity.startActivity(Intent.createChooser(send, model.title));
    }

    /** Who is told of a login inside a light app (bduss) and of a login change. */
    public void setLoginListeners(ILoginValidateListener bduss, ILoginValidateListener loginChange) {
        this.bdussListener = bduss;
        this.loginChangeListener = loginChange;
    }

    /** A light app logged the user in; data carries "pass_bduss". */
    public void onLightAppLogin(Map data) {
        if (bdussListener != null) {
            bdussListener.onValidateSuccess(data);
        }
    }

    /** A light app changed the login. */
    public void onLightAppLoginChange(Map data) {
        if (loginChangeListener != null) {
            loginChangeListener.onValidateSuccess(data);
        }
    }
}
