package com.jalnoren.bbmodule.system.route;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One call of the game engine into the native side: the module (routeType) picks the handler, the
 * name picks the route within it (older handlers switch on routeName, newer ones on action, so both
 * hold the name), data carries the JSON parameters and routeKey an extra JSON payload. The handler
 * writes its reply into response.
 */
public class RouteRequest {

    public String routeName;
    public String action;
    public String routeType;
    public String routeKey;
    public JSONObject data;
    public BBRouteResponse response;

    public RouteRequest(String module, String name, String jsonData, String routeKey) {
        this.routeType = module;
        this.routeName = name;
        this.action = name;
        this.routeKey = routeKey;
        setData(jsonData);
    }

    public RouteRequest(String module, String name, String jsonData) {
        this(module, name, jsonData, null);
    }

    /**
     * Parses the JSON parameters; empty or malformed text leaves no data, and each handler then
     * reads its defaults.
     */
    public void setData(String jsonData) {
        if (TextUtils.isEmpty(jsonData)) {
            data = null;
            return;
        }
        try {
            data = new JSONObject(jsonData);
        } catch (JSONException e) {
            e.printStackTrace();
            data = null;
        }
    }
}
