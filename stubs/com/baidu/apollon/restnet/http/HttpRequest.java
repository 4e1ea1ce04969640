// Stand-in for the wallet's closed HTTP layer (com.baidu.apollon.restnet.http): an outgoing request and its headers.
package com.baidu.apollon.restnet.http;

public class HttpRequest {
    private final String url;
    private final HttpHeaders headers = new HttpHeaders();

    public HttpRequest(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public HttpHeaders getHeaders() {
        return headers;
    }
}
