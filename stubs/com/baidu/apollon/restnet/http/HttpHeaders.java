// Stand-in for the wallet's closed HTTP layer (com.baidu.apollon.restnet.http): request headers, one value per name.
package com.baidu.apollon.restnet.http;

import java.util.LinkedHashMap;

public class HttpHeaders extends LinkedHashMap<String, String> {
    public void set(String name, String value) {
        put(name, value);
    }
}
