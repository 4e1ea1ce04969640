package com.baidu.wallet.api;

import android.content.Context;

import java.util.Map;

/**
 * Told, when the host set one, that the wallet's login changed (a login or a refresh inside the wallet).
 */
public interface ILoginChangeListener {
    void onLoginChanaged(Context context, Map loginData);
}
