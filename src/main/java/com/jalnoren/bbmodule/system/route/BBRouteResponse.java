package com.jalnoren.bbmodule.system.route;

/**
 * Reply of one route call: the JSON text handed back to the game engine (a JSON value written by a
 * handler's respondWith methods, or one of the {@link RouteResult} status objects).
 */
public class BBRouteResponse {

    private final String json;

    public BBRouteResponse(String json) {
        this.json = json;
    }

    public String getJson() {
        return json;
    }

    @Override
    public String toString() {
        return json;
    }
}
