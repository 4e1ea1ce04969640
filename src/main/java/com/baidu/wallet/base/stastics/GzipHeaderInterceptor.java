/*
 * Request interceptor that sets the Accept-Encoding header to gzip on every HttpRequest passed to
 * addHeaders.
 */
package com.baidu.wallet.base.stastics;

import android.content.Context;

import com.baidu.apollon.restnet.http.HttpRequest;
import com.baidu.apollon.restnet.http.RequestInterceptor;

/**
 * 描述:adds the gzip Accept-Encoding header to requests.
 */
public final class GzipHeaderInterceptor implements RequestInterceptor {

    GzipHeaderInterceptor() {
    }

    /**
     * Only the request's headers are changed; the Context argument is not used.
     */
    @Override
    public void addHeaders(Context context, HttpRequest data) {
        //add into headers
        data.getHeaders().set("Accept-Encoding", "gzip");
    }
}
