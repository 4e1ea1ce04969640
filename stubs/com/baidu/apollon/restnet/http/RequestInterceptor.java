// Stand-in for the wallet's closed HTTP layer (com.baidu.apollon.restnet.http): a hook that adds headers to a request.
package com.baidu.apollon.restnet.http;

import android.content.Context;

public interface RequestInterceptor {
    void addHeaders(Context context, HttpRequest request);
}
