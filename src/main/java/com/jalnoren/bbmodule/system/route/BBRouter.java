package com.jalnoren.bbmodule.system.route;

import android.text.TextUtils;

import com.jalnoren.bbmodule.system.route.handler.AdRouteHandler;
import com.jalnoren.bbmodule.system.route.handler.AnalyticsRouteHandler;
import com.jalnoren.bbmodule.system.route.handler.AppRouteHandler;
import com.jalnoren.bbmodule.system.route.handler.BaseRouteHandler;
import com.jalnoren.bbmodule.system.route.handler.DeviceRouteHandler;
import com.jalnoren.bbmodule.system.route.handler.FileRouteHandler;
import com.jalnoren.bbmodule.system.route.handler.OpenRouteHandler;
import com.jalnoren.bbmodule.system.route.handler.PlatformRouteHandler;
import com.jalnoren.bbmodule.system.route.handler.PlatformRouteHandler2;
import com.jalnoren.bbmodule.system.route.handler.SuperAppRouteHandler;

import java.util.Locale;

/**
 * Routes a game-engine call to the handler of its module: builds a new handler for the module name
 * (matched without regard to case), runs execute with the request and answers the reply the handler
 * wrote into it. A module with no handler, or a route its handler does not know, answers
 * {@link RouteResult#notFound()}.
 */
public class BBRouter {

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
        switch (module.toLowerCase(Locale.ROOT)) {
            case "ad":
                return new AdRouteHandler(module);
            case "platform":
                return new PlatformRouteHandler(module);
            case "platform2":
                return new PlatformRouteHandler2(module);
            case "app":
                return new AppRouteHandler(module);
            case "file":
                return new FileRouteHandler(module);
            case "device":
                return new DeviceRouteHandler(module);
            case "superapp":
                return new SuperAppRouteHandler(module);
            case "open":
                return new OpenRouteHandler(module);
            case "analytics":
                return new AnalyticsRouteHandler(module);
            default:
                return null;
        }
    }
}
