package com.jalnoren.bbmodule.system.route;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Status replies of the route handlers, each a JSON object {"code": n, "msg": name}. Code 0 is a
 * success; every other code names the way the call failed.
 */
public class RouteResult {

    public static final int CODE_SUCCESS = 0;
    public static final int CODE_FAILURE = 1;
    public static final int CODE_ERROR = 2;
    public static final int CODE_INVALID_PARAMS = 3;
    public static final int CODE_PARAM_ERROR = 4;
    public static final int CODE_IO_ERROR = 5;
    public static final int CODE_NOT_FOUND = 6;

    public static BBRouteResponse success() {
        return result(CODE_SUCCESS, "success");
    }

    public static BBRouteResponse suc() {
        return success();
    }

    public static BBRouteResponse fail() {
        return failure();
    }

    public static BBRouteResponse failure() {
        return result(CODE_FAILURE, "failure");
    }

    public static BBRouteResponse error() {
        return result(CODE_ERROR, "error");
    }

    /** A required parameter is missing or out of range. */
    public static BBRouteResponse invalidParams() {
        return result(CODE_INVALID_PARAMS, "invalidParams");
    }

    /** A required parameter is missing or empty. */
    public static BBRouteResponse paramError() {
        return result(CODE_PARAM_ERROR, "paramError");
    }

    /** Reading or writing a file failed. */
    public static BBRouteResponse ioError() {
        return result(CODE_IO_ERROR, "ioError");
    }

    /** No handler serves the module, or the handler knows no such route. */
    public static BBRouteResponse notFound() {
        return result(CODE_NOT_FOUND, "notFound");
    }

    private static BBRouteResponse result(int code, String msg) {
        JSONObject json = new JSONObject();
        try {
            json.put("code", code);
            json.put("msg", msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new BBRouteResponse(json.toString());
    }
}
