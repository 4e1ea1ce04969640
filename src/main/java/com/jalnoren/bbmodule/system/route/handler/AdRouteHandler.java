/*
 * Routes ad, age, language and parental-control requests by route name to native PlatformSystem
 * calls or to the ad and sound plugin helpers, and sets a reply for each one it knows. setRequest
 * hands the request to the base class, then switches on its routeName. Each private handler reads
 * its own parameters through the inherited getters, checks them, and either sets invalidParams or
 * calls through. Action routes reply with success once the call returns, while query routes send
 * the returned value back through the respond helpers.
 */
package com.jalnoren.bbmodule.system.route.handler;

import android.text.TextUtils;

import com.jalnoren.bbmodule.system.jni.PlatformSystem;
import com.jalnoren.bbmodule.system.route.RouteRequest;
import com.jalnoren.bbmodule.system.route.RouteResult;
import com.jalnoren.plugins.pao.AdManagerPao;
import com.jalnoren.plugins.pao.GoogleDownloadSoundPao;

public class AdRouteHandler extends BaseRouteHandler {

    public AdRouteHandler(String moduleName) {
        super(moduleName);
    }

    @Override
    public void setRequest(RouteRequest request) {
        super.setRequest(request);
        // Matching is exact and case-sensitive, so "ShowRest" falls to default and this class sets
        // no response for it.
        switch (request.routeName) {
            case "isOpenLocalBox":
                isOpenLocalBox();
                break;
            case "openLocalBox":
                openLocalBox();
                break;
            case "openWebNavigator":
                openWebNavigator();
                break;
            case "showRest":
                showRest();
                break;
            case "showVerify":
                showVerify();
                break;
            case "showParentCenter":
                showParentCenter();
                break;
            case "getAge4Umeng":
                getAge4Umeng();
                break;
            case "getAppAge":
                getAppAge();
                break;
            case "getLangGroup":
                getLangGroup();
                break;
            case "requestAdList":
                requestAdList();
                break;
            case "getADData":
                getADData();
                break;
            case "handleLocalData":
                handleLocalData();
                break;
            case "getDefaultData":
                getDefaultData();
                break;
            case "isInspireOpen":
                isInspireOpen();
                break;
            case "getSoundPath":
                getSoundPath();
                break;
            default:
                break;
        }
    }

    private void isOpenLocalBox() {
        // Query routes like this read no parameters, so they never set invalidParams and pass the
        // native value straight back.
        respondWithBoolean(PlatformSystem.isOpenLocalBox());
    }

    private void openLocalBox() {
        PlatformSystem.openLocalBox();
        setResponse(RouteResult.success());
    }

    private void openWebNavigator() {
        // The empty string and 0 are fixed arguments; this route takes nothing from the request.
        PlatformSystem.openWebNavigator("", 0);
        setResponse(RouteResult.success());
    }

    private void showRest() {
        PlatformSystem.showRest();
        setResponse(RouteResult.success());
    }

    private void showVerify() {
        // -1 marks a missing kind, so a caller that sends kind = -1 is rejected the same as one
        // that omits it.
        int operate = getIntegerOrDefault("kind", -1);
        String place = getString("place");

        // Both checks must pass: kind 2 with an empty place gives invalidParams and never reaches
        // the native call.
        if (operate == -1 || TextUtils.isEmpty(place)) {
            setResponse(RouteResult.invalidParams());
            return;
        }
        PlatformSystem.showVerify(operate, place);
        setResponse(RouteResult.success());
    }

    private void showParentCenter() {
        PlatformSystem.showParentCenter();
        setResponse(RouteResult.success());
    }

    private void getAge4Umeng() {
        respondWithString(PlatformSystem.getAge4Umeng());
    }

    private void getAppAge() {
        respondWithString(PlatformSystem.getAppAge());
    }

    private void getLangGroup() {
        respondWithString(PlatformSystem.getLangGroup());
    }

    private void requestAdList() {
        // The ad place is read from the "type" parameter, not "place"; a null or empty value stops
        // before the native call.
        String place = getString("type");

        if (TextUtils.isEmpty(place)) {
            setResponse(RouteResult.invalidParams());
            return;
        }

        PlatformSystem.requestAdList(place);
        setResponse(RouteResult.success());
    }

    private void getADData() {
        // getADData and getDefaultData key on "kind", while requestAdList and handleLocalData key
        // on "type".
        String type = getString("kind");

        if (TextUtils.isEmpty(type)) {
            setResponse(RouteResult.invalidParams());
            return;
        }

        respondWithString(PlatformSystem.getADData(type));
    }

    private void handleLocalData() {
        String place = getString("type");

        if (TextUtils.isEmpty(place)) {
            setResponse(RouteResult.invalidParams());
            return;
        }

        PlatformSystem.handleLocalData(place);
        setResponse(RouteResult.success());
    }

    private void getDefaultData() {
        String type = getString("kind");

        if (TextUtils.isEmpty(type)) {
            setResponse(RouteResult.invalidParams());
            return;
        }

        // The native result goes to the generic respond instead of a typed helper such as
        // respondWithString.
        respond(PlatformSystem.getDefaultData(type));
    }

    /**
     * 激励视频是否开启.
     */
    private void isInspireOpen() {
        respondWithBoolean(AdManagerPao.isInspireOpen());
    }

    private void getSoundPath() {
        // The sound path comes from the download-sound plugin, not from PlatformSystem.
        respondWithString(GoogleDownloadSoundPao.gameGetSoundPath());
    }
}
