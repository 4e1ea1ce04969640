/*
 * Answers platform queries from the game layer: device and system details, app metadata, local
 * key-value storage, keychain entries, exit actions and the game patch path. setRequest passes the
 * request to the base class and dispatches on routeName; each private handler reads parameters
 * with the inherited getters and replies with a typed value or a RouteResult. Argument checks here
 * reply with RouteResult.error rather than invalidParams. Values come from PlatformSystem, the App
 * singleton's METADATA and u3d flag, SpUtil storage, and the analytics, hotfix and shutdown
 * plugins. getGamePatchPath and the SharedPreferences routes share SpUtil storage, while keychain
 * routes go through PlatformSystem.
 */
package com.jalnoren.bbmodule.system.route.handler;

import android.text.TextUtils;

import com.jalnoren.analytics.AiolosAnalytics;
import com.jalnoren.app.App;
import com.jalnoren.bbmodule.system.jni.PlatformSystem;
import com.jalnoren.bbmodule.system.route.RouteRequest;
import com.jalnoren.bbmodule.system.route.RouteResult;
import com.jalnoren.plugins.pao.HotFixPao;
import com.jalnoren.plugins.pao.ShutdownPao;
import com.jalnoren.utils.SpUtil;

public class PlatformRouteHandler extends BaseRouteHandler {

    public PlatformRouteHandler(String moduleName) {
        super(moduleName);
    }

    @Override
    public void setRequest(RouteRequest request) {
        super.setRequest(request);
        // Unknown names fall to default and leave no response set by this class.
        switch (request.routeName) {
            // 基础功能
            case "exit":
                exit();
                break;
            case "getMetaData":
                getMetaData();
                break;
            case "getDebug":
                getDebug();
                break;
            case "getLanguage":
                getLanguage();
                break;
            case "getDeviceInfo":
                getDeviceInfo();
                break;
            case "getVersionName":
                getVersionName();
                break;
            case "getPackageName":
                getPackageName();
                break;
            case "getCountry":
                getCountry();
                break;
            case "getLocalMacAddress":
                getLocalMacAddress();
                break;
            case "isTablet":
                isTablet();
                break;
            case "getDeviceModel":
                getDeviceModel();
                break;
            case "getCarrier":
                getCarrier();
                break;
            case "getAndroidId":
                getAndroidId();
                break;
            case "getOldDeviceId":
                getOldDeviceId();
                break;
            case "getNewDeviceId":
                getNewDeviceId();
                break;
            case "getSDTotalSize":
                getSDTotalSize();
                break;
            case "getSDCardAvailaleSize":
                getSDCardAvailaleSize();
                break;
            case "getSDCardPath":
                getSDCardPath();
                break;
            case "getStringForKey":
                getStringForKey();
                break;
            case "setKeyChain":
                setKeyChain();
                break;
            case "getKeyChain":
                getKeyChain();
                break;
            case "deleteKeyChain":
                deleteKeyChain();
                break;
            case "getGUID":
                getGUID();
                break;
            case "getGamePatchPath":
                getGamePatchPath();
                break;
            case "exitGameForSuperApp":
                exitGameForSuperApp();
                break;
            case "setSharedPreferences":
                setSharedPreferences();
                break;
            case "getSharedPreferences":
                getSharedPreferences();
                break;
            default:
                break;
        }
    }

    /**
     * For 2D games, stores the game version and starts the hotfix info request
     * the first time a version is stored.
     */
    private void getGamePatchPath() {
        // The empty default means a missing version is handled the same as an explicit empty one.
        String localVersion = getStringOrDefault("version", "");

        // Games with the u3d flag set skip version storage and the hotfix request and go straight
        // to the patch path.
        if (!App.get().u3d) {
            // A 2D game with no version gets an empty path at once, without touching storage or
            // the hotfix plugin.
            if (TextUtils.isEmpty(localVersion)) {
                respondWithString("");
                return;
            }

            // The stored version lives in the same SpUtil store that setSharedPreferences writes,
            // so setting key "game2dversion" there changes this check.
            String lastVersion = SpUtil.getString("game2dversion", "");
            // Only an empty stored value starts the hotfix request: a first call with "1.2" stores
            // it and requests; a later call with "1.3" just overwrites it with no request.
            if (TextUtils.isEmpty(lastVersion)) {
                SpUtil.putString("game2dversion", localVersion);

                HotFixPao.startRequestServiceHotFixInfo();

            } else {
                SpUtil.putString("game2dversion", localVersion);
            }
        }

        // Reached by u3d games and by 2D games with a non-empty version.
        respondWithString(HotFixPao.getGamePatchPath());
    }

    private void getNewDeviceId() {
        // This id comes from the analytics library's getAndroidId for App.get(), while
        // getOldDeviceId and getAndroidId read from PlatformSystem.
        respondWithString(
                AiolosAnalytics.get().getAndroidId(App.get()));
    }

    private void getSDTotalSize() {
        respondWithString(PlatformSystem.getSDTotalSize());
    }

    private void getSDCardAvailaleSize() {
        respondWithString(PlatformSystem.getSDAvailableSize());
    }

    private void getSDCardPath() {
        respondWithString(PlatformSystem.getSDCardPath());
    }

    private void getStringForKey() {
        String key = getStringOrDefault("key", "");
        // parmType defaults to "string" and is lower-cased, so "INT" and "Int" both select the int
        // branch.
        String valueType = getStringOrDefault("parmType", "string");

        if (TextUtils.isEmpty(key)) {
            setResponse(RouteResult.error());
            return;
        }

        // Each type reads SpUtil with a zero, empty or false default: a missing key asked for as
        // "int" yields 0.
        switch (valueType.toLowerCase()) {
            case "string":
                respondWithString(SpUtil.getString(key, ""));
                break;
            case "int":
                respondWithInteger(SpUtil.getInt(key, 0));
                break;
            case "long":
                respondWithLong(SpUtil.getLong(key, 0L));
                break;
            case "double":
                // The double type reads a stored float and widens it, so a stored 1.5f comes back
                // as 1.5.
                respondWithDouble(SpUtil.getFloat(key, 0f));
                break;
            case "boolean":
                respondWithBoolean(SpUtil.getBoolean(key, false));
                break;
            // Any other parmType, such as "float", sets no response here.
            default:
                break;
        }
    }

    private void setKeyChain() {
        String key = getStringOrDefault("key", "");
        String value = getStringOrDefault("value", "");

        // An empty value is rejected as well as an empty key, so an entry cannot be set to "";
        // deleteKeyChain removes entries instead.
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            setResponse(RouteResult.error());
            return;
        }

        PlatformSystem.setKeyChain(key, value);
        setResponse(RouteResult.success());
    }

    private void getKeyChain() {
        String key = getStringOrDefault("key", "");

        if (TextUtils.isEmpty(key)) {
            setResponse(RouteResult.error());
            return;
        }

        respondWithString(PlatformSystem.getKeyChain(key));
    }

    private void deleteKeyChain() {
        String key = getStringOrDefault("key", "");

        if (TextUtils.isEmpty(key)) {
            setResponse(RouteResult.error());
            return;
        }

        PlatformSystem.deleteKeyChain(key);
        setResponse(RouteResult.success());
    }

    private void getGUID() {
        respondWithString(PlatformSystem.getGUID());
    }

    private void getOldDeviceId() {
        respondWithString(PlatformSystem.getDeviceId());
    }

    private void getAndroidId() {
        respondWithString(PlatformSystem.getAndroidId());
    }

    private void getCarrier() {
        respondWithString(PlatformSystem.getCarrier());
    }

    private void getDeviceModel() {
        respondWithString(PlatformSystem.getDeviceModel());
    }

    private void isTablet() {
        respondWithBoolean(PlatformSystem.isTablet());
    }

    private void getCountry() {
        respondWithString(PlatformSystem.getCountry());
    }

    private void getLocalMacAddress() {
        respondWithString(PlatformSystem.getLocalMacAddress());
    }

    private void getPackageName() {
        respondWithString(PlatformSystem.getPackageName());
    }

    private void getVersionName() {
        respondWithString(PlatformSystem.getVersionName());
    }

    private void getDeviceInfo() {
        respondWithString(PlatformSystem.getDeviceInfo());
    }

    private void getLanguage() {
        respondWithString(PlatformSystem.getLanguage());
    }

    private void getDebug() {
        respondWithBoolean(PlatformSystem.getDebug());
    }

    private void exit() {
        // Success is set once showExitGameDialog returns; it does not report what the user
        // chooses.
        PlatformSystem.showExitGameDialog();
        setResponse(RouteResult.success());
    }

    private void getMetaData() {
        // This uses getString rather than getStringOrDefault, so the key may be null;
        // TextUtils.isEmpty rejects both null and empty.
        String key = getString("key");
        if (TextUtils.isEmpty(key)) {
            setResponse(RouteResult.error());
            return;
        }
        String valueType = getStringOrDefault("parmType", "string");
        // Same type names as getStringForKey, but read from App.get().METADATA, and double is read
        // with getDouble rather than from a float.
        switch (valueType.toLowerCase()) {
            case "string":
                respondWithString(App.get().METADATA.getString(key, ""));
                break;
            case "int":
                respondWithInteger(App.get().METADATA.getInt(key, 0));
                break;
            case "long":
                respondWithLong(App.get().METADATA.getLong(key, 0L));
                break;
            case "double":
                respondWithDouble(App.get().METADATA.getDouble(key, 0d));
                break;
            case "boolean":
                respondWithBoolean(App.get().METADATA.getBoolean(key, false));
                break;
            default:
                break;
        }
    }

    private void exitGameForSuperApp() {
        ShutdownPao.exitGameForSuperApp();
        setResponse(RouteResult.success());
    }


    private void setSharedPreferences() {
        // Unlike setKeyChain, an empty value is allowed and stored, so this route can overwrite a
        // key with "".
        String name = getStringOrDefault("key", "");
        String value = getStringOrDefault("value", "");

        if (TextUtils.isEmpty(name)) {
            setResponse(RouteResult.error());
            return;
        }

        SpUtil.putString(name, value);
        setResponse(RouteResult.success());
    }

    private void getSharedPreferences() {
        String name = getStringOrDefault("key", "");

        if (TextUtils.isEmpty(name)) {
            setResponse(RouteResult.error());
            return;
        }

        // A missing key reads as "", the same as a key stored with an empty value.
        respondWithString(SpUtil.getString(name, ""));
    }
}
