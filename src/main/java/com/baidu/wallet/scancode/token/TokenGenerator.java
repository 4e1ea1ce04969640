package com.baidu.wallet.scancode.token;

import android.content.Context;

/**
 * Produces a one-time token string for the given context.
 */
public interface TokenGenerator {

    /**
     * generate token.
     * @param paramContext Context
     * @return String.
     */
    public String generateToken(Context paramContext);
}
