package com.baidu.wallet.api;

import java.util.Map;

/**
 * Told when a login was validated; the map carries the login data (e.g. "pass_bduss").
 */
public interface ILoginValidateListener {
    void onValidateSuccess(Map userData);
}
