/*
 * Routes analytics requests by name to one of twenty handlers that pass request parameters on to
 * the Aiolos analytics client, the UmPao helper or the Umeng analytics client. setRequest first
 * stores the request through the base class. It then maps request.routeName to an int code and
 * dispatches on that code. Each handler reads its parameters with the base-class getters, which
 * fall back to an empty string or 0, and calls the matching analytics method. It then writes
 * success or fail into the request's response. Handlers with optional parameters pick an overload
 * from which values are non-empty, and only handleGetAbTestType returns data, as a JSON string.
 */
package com.jalnoren.bbmodule.system.route.handler;

import android.text.TextUtils;

import com.jalnoren.analytics.AiolosAnalytics;
import com.jalnoren.app.App;
import com.jalnoren.bbmodule.system.route.RouteRequest;
import com.jalnoren.bbmodule.system.route.RouteResult;
import com.jalnoren.plugins.pao.UmPao;
import com.jalnoren.umeng.UmengAnalytics;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Description :统计相关的路由处理器
 */
public class AnalyticsRouteHandler extends BaseRouteHandler {
    /**
     * Passed to every PatchProxy.proxy guard in this class; when a guard reports isSupported, the
     * guarded method returns at once and its own body, including any setResponse call, does not
     * run.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The name is only stored in the base-class field; dispatch in setRequest switches on
     * request.routeName, not on this value.
     */
    public AnalyticsRouteHandler(String routeName) {
        super(routeName);
    }

    @Override
    public void setRequest(RouteRequest request) {
        // When this guard takes over, super.setRequest is skipped as well, so the handler keeps
        // whatever request it held before.
        if (PatchProxy.proxy(new Object[]{request}, this, changeQuickRedirect, false, "do(c)", new Class[]{RouteRequest.class}, Void.TYPE).isSupported) {
            return;
        }
        // Must run before dispatch, because every getter and setResponse used by the handlers
        // reads the stored request; without it they would read a previous request or dereference
        // null.
        super.setRequest(request);

        // routeName must not be null, because a switch on a null String throws
        // NullPointerException.
        // The starting value 1 is the code for "aiolosStartEvent". That case assigns nothing, so
        // it relies on this value. Changing the initial value would silently reroute that event.
        int routeCode = 1;
        // Two-step dispatch: the name becomes a local code, and the second switch turns the code
        // into a handler call. The codes mean nothing outside this method and only have to agree
        // between the two switches; for example "umengEndPage" gives 6, and case 6 calls
        // handleUmengEndPage.
        switch (request.routeName) {
            case "umengSendEvent":
                routeCode = 3;
                break;
            case "umengOnEventEnd":
                routeCode = 8;
                break;
            case "umengEndPage":
                routeCode = 6;
                break;
            case "umengSendEventWithMap":
                routeCode = 4;
                break;
            case "aiolosSetTag":
                routeCode = 18;
                break;
            case "cppCrashPath":
                routeCode = 17;
                break;
            case "aiolosRecordEvent":
                routeCode = 0;
                break;
            case "getAbTestType":
                routeCode = 15;
                break;
            case "viewActivating":
                routeCode = 13;
                break;
            case "aiolosStartEvent":
                break;
            case "requestAbTest":
                routeCode = 19;
                break;
            case "umengEventValue":
                routeCode = 9;
                break;
            case "caughtLuaError":
                routeCode = 14;
                break;
            case "caughtu3dError":
                routeCode = 16;
                break;
            case "umengBeginPage":
                routeCode = 5;
                break;
            case "umengEventValueWithJson":
                routeCode = 12;
                break;
            case "umengOnEventBegin":
                routeCode = 7;
                break;
            case "umengEventValueWithAge":
                routeCode = 11;
                break;
            case "umengEventValueWithMap":
                routeCode = 10;
                break;
            case "aiolosEndEvent":
                routeCode = 2;
                break;
            // An unrecognised name gets -1, which matches no handler case below.
            default:
                routeCode = -1;
                break;
        }
        // Each case returns straight after its handler, so exactly one handler runs per request.
        switch (routeCode) {
            case 0:
                handleRecordEvent();
                return;
            case 1:
                handleStartEvent();
                return;
            case 2:
                handleEndEvent();
                return;
            case 3:
                handleUmengSendEvent();
                return;
            case 4:
                handleUmengSendEventWithMap();
                return;
            case 5:
                handleUmengBeginPage();
                return;
            case 6:
                handleUmengEndPage();
                return;
            case 7:
                handleUmengOnEventBegin();
                return;
            case 8:
                handleUmengOnEventEnd();
                return;
            case 9:
                handleUmengEventValue();
                return;
            case 10:
                handleUmengEventValueWithMap();
                return;
            case 11:
                handleUmengEventValueWithAge();
                return;
            case 12:
                handleUmengEventValueWithJson();
                return;
            case 13:
                handleViewActivating();
                return;
            case 14:
                handleCaughtLuaError();
                return;
            case 15:
                handleGetAbTestType();
                return;
            case 16:
                handleCaughtU3dError();
                return;
            case 17:
                handleCppCrashPath();
                return;
            case 18:
                handleAiolosSetTag();
                return;
            case 19:
                handleRequestAbTest();
                return;
            // Reached only for the -1 code; no response is written, so request.response keeps
            // whatever value it already had.
            default:
                return;
        }
    }

    /**
     * 处理aiolos埋点
     */
    private void handleRecordEvent() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "for()", new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // Absent keys read as "", so every presence test below is a TextUtils.isEmpty check.
        String eventId = getStringOrDefault("var1", "");
        String param1 = getStringOrDefault("var2", "");
        String param2 = getStringOrDefault("var3", "");
        // The overload is chosen by the longest run of non-empty values starting at var1. A gap
        // cuts the run short: with var1="e", var2="" and var3="x", the three-argument and
        // two-argument branches both fail, and only recordEvent("e") is sent.
        if (!TextUtils.isEmpty(eventId) && !TextUtils.isEmpty(param1) && !TextUtils.isEmpty(param2)) {
            AiolosAnalytics.get().recordEvent(eventId, param1, param2);
            setResponse(RouteResult.success());
        } else if (!TextUtils.isEmpty(eventId) && !TextUtils.isEmpty(param1)) {
            AiolosAnalytics.get().recordEvent(eventId, param1);
            setResponse(RouteResult.success());
        } else if (!TextUtils.isEmpty(eventId)) {
            AiolosAnalytics.get().recordEvent(eventId);
            setResponse(RouteResult.success());
        } else {
            // Fails only when var1 is empty; var2 and var3 are ignored in that case.
            setResponse(RouteResult.fail());
        }
    }

    /**
     * 处理aiolos开始计时
     */
    private void handleStartEvent() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "int()", new Class[0], Void.TYPE).isSupported) {
            return;
        }

        String eventId = getStringOrDefault("var1", "");
        String param1 = getStringOrDefault("var2", "");
        String param2 = getStringOrDefault("var3", "");
        // Uses the same prefix rule as handleRecordEvent: var3 counts only when var1 and var2 are
        // both non-empty.
        if (!TextUtils.isEmpty(eventId) && !TextUtils.isEmpty(param1) && !TextUtils.isEmpty(param2)) {
            AiolosAnalytics.get().startEvent(eventId, param1, param2);
            setResponse(RouteResult.success());
        } else if (!TextUtils.isEmpty(eventId) && !TextUtils.isEmpty(param1)) {
            AiolosAnalytics.get().startEvent(eventId, param1);
            setResponse(RouteResult.success());
        } else if (!TextUtils.isEmpty(eventId)) {
            AiolosAnalytics.get().startEvent(eventId);
            setResponse(RouteResult.success());
        } else {
            setResponse(RouteResult.fail());
        }
    }

    /**
     * 处理aiolos结束计时
     */
    private void handleEndEvent() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "new()", new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // Only var1 is read; any extra parameters in the request are ignored.
        String eventId = getStringOrDefault("var1", "");
        if (TextUtils.isEmpty(eventId)) {
            setResponse(RouteResult.fail());
        } else {
            AiolosAnalytics.get().endEvent(eventId);
            setResponse(RouteResult.success());
        }
    }

    private void handleUmengSendEvent() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "try()", new Class[0], Void.TYPE).isSupported) {
            return;
        }

        String eventName = getStringOrDefault("eventName", "");
        String desc = getStringOrDefault("desc", "");
        // eventName is required, while desc is optional and only chooses the overload below.
        if (TextUtils.isEmpty(eventName)) {
            setResponse(RouteResult.fail());
            return;
        }
        if (TextUtils.isEmpty(desc)) {
            // An empty or absent desc falls back to the one-argument sendEvent.
            UmPao.sendEvent(eventName);
        } else {
            UmPao.sendEvent(eventName, desc);
        }
        setResponse(RouteResult.success());
    }

    private void handleUmengSendEventWithMap() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "byte()", new Class[0], Void.TYPE).isSupported) {
            return;
        }

        String eventName = getStringOrDefault("eventName", "");
        String key = getStringOrDefault("key", "");
        String value = getStringOrDefault("value", "");
        // All three values are required; there is no shorter overload to fall back on.
        if (TextUtils.isEmpty(eventName) || TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            setResponse(RouteResult.fail());
        } else {
            UmPao.sendEventWithMap(eventName, key, value);
            setResponse(RouteResult.success());
        }
    }

    /**
     * 处理开始页面访问
     */
    private void handleUmengBeginPage() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "case()", new Class[0], Void.TYPE).isSupported) {
            return;
        }

        String pageName = getStringOrDefault("pageName", "");
        // An empty pageName fails the request without calling UmPao.
        if (TextUtils.isEmpty(pageName)) {
            setResponse(RouteResult.fail());
        } else {
            UmPao.beginPage(pageName);
            setResponse(RouteResult.success());
        }
    }

    /**
     * 处理结束页面访问
     */
    private void handleUmengEndPage() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "char()", new Class[0], Void.TYPE).isSupported) {
            return;
        }

        String pageName = getStringOrDefault("pageName", "");
        // Same check as handleUmengBeginPage, so a begin/end pair must both carry a non-empty
        // pageName.
        if (TextUtils.isEmpty(pageName)) {
            setResponse(RouteResult.fail());
        } else {
            UmPao.endPage(pageName);
            setResponse(RouteResult.success());
        }
    }

    /**
     * 处理组合计时
     */
    private void handleUmengOnEventBegin() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "else()", new Class[0], Void.TYPE).isSupported) {
            return;
        }

        String eventName = getStringOrDefault("eventName", "");
        String key = getStringOrDefault("key", "");
        String value = getStringOrDefault("value", "");
        // All three of eventName, key and value must be non-empty, as in handleUmengOnEventEnd.
        if (TextUtils.isEmpty(eventName) || TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            setResponse(RouteResult.fail());
        } else {
            UmPao.onEventBegin(eventName, key, value);
            setResponse(RouteResult.success());
        }
    }

    /**
     * 处理结束组合计时
     */
    private void handleUmengOnEventEnd() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "goto()", new Class[0], Void.TYPE).isSupported) {
            return;
        }

        String eventName = getStringOrDefault("eventName", "");
        String key = getStringOrDefault("key", "");
        String value = getStringOrDefault("value", "");
        if (TextUtils.isEmpty(eventName) || TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            setResponse(RouteResult.fail());
        } else {
            // Unlike onEventBegin, the end call also receives the application object from
            // App.get().
            UmPao.onEventEnd(App.get(), eventName, key, value);
            setResponse(RouteResult.success());
        }
    }

    private void handleUmengEventValue() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "long()", new Class[0], Void.TYPE).isSupported) {
            return;
        }

        String id = getStringOrDefault("id", "");
        // The id is the only required value; a missing or empty id fails before any Umeng call.
        if (TextUtils.isEmpty(id)) {
            setResponse(RouteResult.fail());
            return;
        }
        // When "du" is absent or request data is null, getIntegerOrDefault gives 0, so the event
        // is still sent with 0 rather than failing.
        UmengAnalytics.get().sendEventValue(id, getIntegerOrDefault("du", 0).intValue());
        setResponse(RouteResult.success());
    }

    private void handleUmengEventValueWithMap() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "this()", new Class[0], Void.TYPE).isSupported) {
            return;
        }

        String id = getStringOrDefault("id", "");
        String key = getStringOrDefault("key", "");
        String value = getStringOrDefault("value", "");
        // id, key and value are all required, while "du" is optional and defaults to 0.
        if (TextUtils.isEmpty(id) || TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            setResponse(RouteResult.fail());
            return;
        }
        UmengAnalytics.get().sendEventValueWithMap(id, key, value, getIntegerOrDefault("du", 0).intValue());
        setResponse(RouteResult.success());
    }

    private void handleUmengEventValueWithAge() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "void()", new Class[0], Void.TYPE).isSupported) {
            return;
        }

        String id = getStringOrDefault("id", "");
        String value = getStringOrDefault("value", "");
        // Only id and value are required here; there is no key, and "du" still defaults to 0.
        if (TextUtils.isEmpty(id) || TextUtils.isEmpty(value)) {
            setResponse(RouteResult.fail());
            return;
        }
        UmengAnalytics.get().sendEventValueWithAge(id, value, getIntegerOrDefault("du", 0).intValue());
        setResponse(RouteResult.success());
    }

    private void handleUmengEventValueWithJson() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "break()", new Class[0], Void.TYPE).isSupported) {
            return;
        }

        String id = getStringOrDefault("id", "");
        String json = getStringOrDefault("json", "");
        // The json parameter is passed on as a raw string; nothing here parses or checks it.
        if (TextUtils.isEmpty(id) || TextUtils.isEmpty(json)) {
            setResponse(RouteResult.fail());
        } else {
            UmengAnalytics.get().onEventObject(id, json);
            setResponse(RouteResult.success());
        }
    }

    private void handleViewActivating() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "catch()", new Class[0], Void.TYPE).isSupported) {
            return;
        }

        String screenName = getStringOrDefault("screenName", "");
        String spriteName = getStringOrDefault("spriteName", "");
        // spriteName is optional; both values present picks the two-argument overload.
        if (!TextUtils.isEmpty(screenName) && !TextUtils.isEmpty(spriteName)) {
            AiolosAnalytics.get().viewActivating(screenName, spriteName);
            setResponse(RouteResult.success());
            return;
        }
        if (!TextUtils.isEmpty(screenName)) {
            AiolosAnalytics.get().viewActivating(screenName);
            setResponse(RouteResult.success());
            return;
        }
        // Fails whenever screenName is empty, even if spriteName is set.
        setResponse(RouteResult.fail());
    }

    private void handleCaughtLuaError() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "class()", new Class[0], Void.TYPE).isSupported) {
            return;
        }

        String error = getStringOrDefault("error", "");
        if (!TextUtils.isEmpty(error)) {
            AiolosAnalytics.get().caughtLuaError(error);
            // Besides the error report, a counter event is recorded under a fixed id with "lua" as
            // its parameter; handleCaughtU3dError records the same id with "u3d", so both kinds
            // share one event told apart by that parameter.
            AiolosAnalytics.get().recordEvent("e52c02c2-72f4-46dc-b697-1fa72cbd3445", "lua");
            setResponse(RouteResult.success());
            return;
        }
        setResponse(RouteResult.fail());
    }

    private void handleCaughtU3dError() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "const()", new Class[0], Void.TYPE).isSupported) {
            return;
        }

        String error = getStringOrDefault("error", "");
        if (!TextUtils.isEmpty(error)) {
            // Mirrors handleCaughtLuaError except for the error call and the "u3d" parameter.
            AiolosAnalytics.get().caughtU3dError(error);
            AiolosAnalytics.get().recordEvent("e52c02c2-72f4-46dc-b697-1fa72cbd3445", "u3d");
            setResponse(RouteResult.success());
            return;
        }
        setResponse(RouteResult.fail());
    }

    private void handleGetAbTestType() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "final()", new Class[0], Void.TYPE).isSupported) {
            return;
        }

        String testKey = getStringOrDefault("testKey", "");
        String testVar = getStringOrDefault("testVar", "");
        // Both testKey and testVar are required before any A/B lookup is made.
        if (TextUtils.isEmpty(testKey) || TextUtils.isEmpty(testVar)) {
            setResponse(RouteResult.fail());
        } else {
            // No setResponse(success) is made here; the result is serialized by respondWithString,
            // so a result abc is stored as the JSON text "abc" with quotes, and a null result as
            // null.
            respondWithString(AiolosAnalytics.get().getABTestResult(testKey, testVar));
        }
    }

    private void handleCppCrashPath() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "float()", new Class[0], Void.TYPE).isSupported) {
            return;
        }

        String screenName = getStringOrDefault("screenName", "");
        String spriteName = getStringOrDefault("spriteName", "");
        // Same overload choice as handleViewActivating: spriteName is optional and screenName is
        // required.
        if (!TextUtils.isEmpty(screenName) && !TextUtils.isEmpty(spriteName)) {
            AiolosAnalytics.get().cppCrashPath(screenName, spriteName);
            setResponse(RouteResult.success());
            return;
        }
        if (!TextUtils.isEmpty(screenName)) {
            AiolosAnalytics.get().cppCrashPath(screenName);
            setResponse(RouteResult.success());
            return;
        }
        setResponse(RouteResult.fail());
    }

    private void handleAiolosSetTag() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "short()", new Class[0], Void.TYPE).isSupported) {
            return;
        }

        String key = getStringOrDefault("key", "");
        String value = getStringOrDefault("value", "");
        // Both key and value are required; there is no one-argument form.
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            AiolosAnalytics.get().setTag(key, value);
            setResponse(RouteResult.success());
            return;
        }
        setResponse(RouteResult.fail());
    }

    private void handleRequestAbTest() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "super()", new Class[0], Void.TYPE).isSupported) {
            return;
        }

        String testKey = getStringOrDefault("testKey", "");
        String testVar = getStringOrDefault("testVar", "");
        if (TextUtils.isEmpty(testKey) || TextUtils.isEmpty(testVar)) {
            setResponse(RouteResult.fail());
        } else {
            // Only starts the request and answers success; handleGetAbTestType is the route that
            // returns a result.
            AiolosAnalytics.get().requestABTest(testKey, testVar);
            setResponse(RouteResult.success());
        }
    }
}
