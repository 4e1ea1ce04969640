/*
 * Base for route handlers: it holds the current RouteRequest and gives subclasses typed getters
 * over request.data plus ways to write request.response. execute drops a null request and
 * otherwise calls setRequest, which subclasses override to dispatch. All getters and response
 * writers read the request field, so setRequest has to run first. Each getter returns its default
 * when the key is empty or request.data is null, and otherwise uses request.data's opt methods.
 * The respondWith methods serialize their argument with Gson and store the text as a
 * BBRouteResponse.
 */
package com.jalnoren.bbmodule.system.route.handler;

import android.text.TextUtils;

import com.jalnoren.bbmodule.system.route.BBRouteResponse;
import com.jalnoren.bbmodule.system.route.RouteRequest;
import com.google.gson.Gson;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * Description :路由处理器基类
 */
public class BaseRouteHandler {
    /**
     * Passed to each PatchProxy.proxy guard here; when a guard reports isSupported, the guarded
     * method returns the proxy result, or simply returns, without running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Set by the constructor and not read anywhere in this class.
     */
    public String routeName;

    public BaseRouteHandler(String routeName) {
        this.routeName = routeName;
    }

    /**
     * Null until setRequest runs; every accessor and response writer below dereferences it, so
     * they can only be used after a request has been set.
     */
    protected RouteRequest request;

    /**
     * 使用执行器传入路由参数然后执行
     *
     */
    public void execute(RouteRequest request) {
        if (PatchProxy.proxy(new Object[]{request}, this, changeQuickRedirect, false, "if(c)", new Class[]{RouteRequest.class}, Void.TYPE).isSupported) {
            return;
        }

        // A null request is dropped silently: setRequest is not called and no response is written.
        if (request == null) {
            return;
        }
        // Subclasses override setRequest to dispatch, so this call is where a handler's work
        // actually runs.
        setRequest(request);
    }

    /**
     * 设置查询入参，并解析
     */
    public void setRequest(RouteRequest request) {
        // The base version only stores the request; subclasses call it before reading parameters.
        this.request = request;
    }

    /**
     * 设置请求参数
     */
    public void setRouteData(String jsonData) {
        if (PatchProxy.proxy(new Object[]{jsonData}, this, changeQuickRedirect, false, "do(String)", new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }

        // Replaces the request's data through RouteRequest.setData, so later getter calls see the
        // new values.
        request.setData(jsonData);
    }

    public String getRouteType() {
        return request.routeType;
    }

    /**
     * 根据请求是否处理进行封装返回值
     */
    public void setResponse(BBRouteResponse response) {
        // Overwrites any earlier response, so whichever of setResponse or respond runs last
        // decides what the caller sees.
        request.response = response;
    }

    /**
     * 通过JSON返回数据
     */
    public void respondWithMap(Map map) {
        if (PatchProxy.proxy(new Object[]{map}, this, changeQuickRedirect, false, "do(Map)", new Class[]{Map.class}, Void.TYPE).isSupported) {
            return;
        }

        // A new Gson instance is built on each call, and respond stores the resulting text.
        Gson gson = new Gson();
        respond(gson.toJson(map));
    }

    public void respondWithCollection(Collection collection) {
        if (PatchProxy.proxy(new Object[]{collection}, this, changeQuickRedirect, false, "do(Collection)", new Class[]{Collection.class}, Void.TYPE).isSupported) {
            return;
        }

        Gson gson = new Gson();
        respond(gson.toJson(collection));
    }

    public void respondWithString(String str) {
        if (PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, "if(String)", new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }

        Gson gson = new Gson();
        // Gson encodes a string as a quoted JSON string, so abc is stored with its quotes; use
        // respond to store text unchanged.
        respond(gson.toJson(str));
    }

    public void respondWithBoolean(Boolean bool) {
        if (PatchProxy.proxy(new Object[]{bool}, this, changeQuickRedirect, false, "do(Boolean)", new Class[]{Boolean.class}, Void.TYPE).isSupported) {
            return;
        }

        Gson gson = new Gson();
        respond(gson.toJson(bool));
    }

    public void respondWithInteger(Integer num) {
        if (PatchProxy.proxy(new Object[]{num}, this, changeQuickRedirect, false, "do(Integer)", new Class[]{Integer.class}, Void.TYPE).isSupported) {
            return;
        }

        Gson gson = new Gson();
        respond(gson.toJson(num));
    }

    public void respondWithDouble(Double d) {
        if (PatchProxy.proxy(new Object[]{d}, this, changeQuickRedirect, false, "do(Double)", new Class[]{Double.class}, Void.TYPE).isSupported) {
            return;
        }

        Gson gson = new Gson();
        respond(gson.toJson(d));
    }

    public void respondWithLong(Long l) {
        if (PatchProxy.proxy(new Object[]{l}, this, changeQuickRedirect, false, "do(Long)", new Class[]{Long.class}, Void.TYPE).isSupported) {
            return;
        }

        Gson gson = new Gson();
        respond(gson.toJson(l));
    }

    public void respond(String response) {
        if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, "for(String)", new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }

        // Wraps the text as-is; the respondWith methods all end up here.
        request.response = new BBRouteResponse(response);
    }

    /**
     * 获取字符串信息
     */
    public String getString(String key) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{key}, this, changeQuickRedirect, false, "int(String)", new Class[]{String.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        // Uses "" as the default, so a missing key and an empty value look the same to callers.
        return getStringOrDefault(key, "");
    }

    public String getStringOrDefault(String key, String defaultValue) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{key, defaultValue}, this, changeQuickRedirect, false, "do(String,String)", new Class[]{String.class, String.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        // An empty key or missing data gives the default without touching request.data.
        if (TextUtils.isEmpty(key) || request.data == null) {
            return defaultValue;
        }
        return request.data.optString(key, defaultValue);
    }

    /**
     * 获取int信息
     */
    public Integer getInteger(String key) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{key}, this, changeQuickRedirect, false, "new(String)", new Class[]{String.class}, Integer.class);
        if (proxy.isSupported) {
            return (Integer) proxy.result;
        }
        return getIntegerOrDefault(key, 0);
    }

    public Integer getIntegerOrDefault(String key, int defaultValue) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{key, Integer.valueOf(defaultValue)}, this, changeQuickRedirect, false, "do(String,int)", new Class[]{String.class, int.class}, Integer.class);
        if (proxy.isSupported) {
            return (Integer) proxy.result;
        }
        // Same guard as the string getter; otherwise optInt supplies the value, using defaultValue
        // as its fallback.
        if (TextUtils.isEmpty(key) || request.data == null) {
            return Integer.valueOf(defaultValue);
        }
        return Integer.valueOf(request.data.optInt(key, defaultValue));
    }

    /**
     * 获取boolean信息
     */
    public Boolean getBoolean(String key) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{key}, this, changeQuickRedirect, false, "try(String)", new Class[]{String.class}, Boolean.class);
        if (proxy.isSupported) {
            return (Boolean) proxy.result;
        }
        return getBooleanOrDefault(key, false);
    }

    public Boolean getBooleanOrDefault(String key, boolean defaultValue) {
        // The boolean default is passed to the proxy boxed as a Byte of 1 or 0, while the class
        // array still names boolean.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{key, new Byte(defaultValue ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "do(String,boolean)", new Class[]{String.class, boolean.class}, Boolean.class);
        if (proxy.isSupported) {
            return (Boolean) proxy.result;
        }
        // Same empty-key and null-data guard as the other getters.
        if (TextUtils.isEmpty(key) || request.data == null) {
            return Boolean.valueOf(defaultValue);
        }
        return Boolean.valueOf(request.data.optBoolean(key, defaultValue));
    }

    /**
     * 获取double信息
     */
    public Double getDouble(String key) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{key}, this, changeQuickRedirect, false, "byte(String)", new Class[]{String.class}, Double.class);
        if (proxy.isSupported) {
            return (Double) proxy.result;
        }
        return getDoubleOrDefault(key, 0.0);
    }

    public Double getDoubleOrDefault(String key, double defaultValue) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{key, Double.valueOf(defaultValue)}, this, changeQuickRedirect, false, "do(String,double)", new Class[]{String.class, double.class}, Double.class);
        if (proxy.isSupported) {
            return (Double) proxy.result;
        }
        // Same empty-key and null-data guard; getDouble relies on it to fall back to 0.0.
        if (TextUtils.isEmpty(key) || request.data == null) {
            return Double.valueOf(defaultValue);
        }
        return Double.valueOf(request.data.optDouble(key, defaultValue));
    }

    /**
     * 获取long信息
     */
    public Long getLong(String key) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{key}, this, changeQuickRedirect, false, "case(String)", new Class[]{String.class}, Long.class);
        if (proxy.isSupported) {
            return (Long) proxy.result;
        }
        return getLongOrDefault(key, 0L);
    }

    public Long getLongOrDefault(String key, long defaultValue) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{key, Long.valueOf(defaultValue)}, this, changeQuickRedirect, false, "do(String,long)", new Class[]{String.class, long.class}, Long.class);
        if (proxy.isSupported) {
            return (Long) proxy.result;
        }
        // Same guard; getLong relies on it to fall back to 0L.
        if (TextUtils.isEmpty(key) || request.data == null) {
            return Long.valueOf(defaultValue);
        }
        return Long.valueOf(request.data.optLong(key, defaultValue));
    }

    public List getList(String key) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{key}, this, changeQuickRedirect, false, "char(String)", new Class[]{String.class}, List.class);
        if (proxy.isSupported) {
            return (List) proxy.result;
        }

        // A new list is built on each call, so callers can change it without affecting request
        // data.
        List linkedList = new LinkedList();
        if (!TextUtils.isEmpty(key) && request.data != null) {
            // getJSONArray throws when the key is absent or not an array; the exception is printed
            // and the list is returned with only the items added before the failure, usually none.
            try {
                JSONArray jSONArray = request.data.getJSONArray(key);
                for (int i = 0; i < jSONArray.length(); i++) {
                    // Elements are added exactly as the JSONArray holds them, with no conversion.
                    linkedList.add(jSONArray.get(i));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return linkedList;
    }

    public String getRouteKey() {
        return request.routeKey;
    }
}
