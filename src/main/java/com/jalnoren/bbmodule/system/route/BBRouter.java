package com.jalnoren.bbmodule.system.route;

import android.text.TextUtils;
import android.util.Log;

import com.jalnoren.bbmodule.system.route.handler.BaseRouteHandler;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Routes a game-engine call to the handler of its module: builds a new handler for the module name
 * (matched without regard to case), runs execute with the request and answers the reply the handler
 * wrote into it. A module with no handler, or a route its handler does not know, answers
 * {@link RouteResult#notFound()}.
 */
public class BBRouter {

    private static final String TAG = "BBRouter";
    private static final String HANDLER_PACKAGE = "com.jalnoren.bbmodule.system.route.handler.";

    /** Module name (lower case) → handler class in the handler package. */
    private static final Map<String, String> HANDLERS = new HashMap<>();

    static {
        HANDLERS.put("ad", "AdRouteHandler");
        HANDLERS.put("platform", "PlatformRouteHandler");
        HANDLERS.put("platform2", "PlatformRouteHandler2");
        HANDLERS.put("app", "AppRouteHandler");
        HANDLERS.put("file", "FileRouteHandler");
        HANDLERS.put("device", "DeviceRouteHandler");
        HANDLERS.put("superapp", "SuperAppRouteHandler");
        HANDLERS.put("open", "OpenRouteHandler");
        HANDLERS.put("analytics", "AnalyticsRouteHandler");
    }

    public static BBRouteResponse route(String module, String name, String jsonData, String routeKey) {
        return route(new RouteRequest(module, name, jsonData, routeKey));
    }

    public static BBRouteResponse route(RouteRequest request) {
        BaseRouteHandler handler = createHandler(request.routeType);
        // Handlers switch on the name, and a switch on a null String throws.
        if (handler == null || TextUtils.isEmpty(request.routeName) || TextUtils.isEmpty(request.action)) {
            return RouteResult.notFound();
        }
        handler.execute(request);
        return request.response != null ? request.response : RouteResult.notFound();
    }

    /** A new handler for each call, since a handler keeps the request it serves. */
    static BaseRouteHandler createHandler(String module) {
        if (TextUtils.isEmpty(module)) {
            return null;
        }
        String className = HANDLERS.get(module.toLowerCase(Locale.ROOT));
        if (className == null) {
            return null;
        }
        try {
            Class<?> cls = Class.forName(HANDLER_PACKAGE + className);
            Constructor<?> constructor = cls.getConstructor(String.class);
            return (BaseRouteHandler) constructor.newInstance(module);
        } catch (ReflectiveOperationException e) {
            // A handler not in this build.
            Log.w(TAG, "no handler for module " + module + ": " + e);
            return null;
        }
    }
}
