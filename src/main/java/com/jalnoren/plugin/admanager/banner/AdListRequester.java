/*
 * Requests the ad list from the server, decodes the reply and passes it to an ad-system handler.
 * When the call fails, the body does not parse, or the status is not "1", it falls back to locally
 * stored ad data. The domestic entry point decrypts the body through EncryptedTokenManager before
 * Gson parsing. The Google entry point parses its body as plain JSON. Both record a start event
 * first, and every failure path records an error code to the analytics backend that
 * ApkUtil.isInternationalApp selects.
 */
package com.jalnoren.plugin.admanager.banner;

import com.jalnoren.analytics.AiolosAnalytics;
import com.jalnoren.bean.GoogleDataBean;
import com.jalnoren.bean.JsonInfoBean;
import com.jalnoren.bean.RequestGoogleJsonBean;
import com.jalnoren.dl.BaseManager;
import com.jalnoren.plugin.admanager.bean.RequestJsonBean;
import com.jalnoren.plugin.admanager.callback.SimpleCallback;
import com.jalnoren.plugins.pao.BBAdSystemPao;
import com.jalnoren.plugins.pao.GoogleAdPao;
import com.jalnoren.umeng.UmengAnalytics;
import com.jalnoren.utils.ApkUtil;
import com.jalnoren.utils.LogUtil;
import com.jalnoren.utils.UrlUtil;
import com.jalnoren.utils.downloadutils.BBCallback;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class AdListRequester {

    /**
     * Returns the one instance, which SingletonHolder creates on first access; JVM class
     * initialization makes that creation thread-safe without locking.
     */
    public static AdListRequester getInstance() {

        return SingletonHolder.instance;
    }

    private AdListRequester() {

    }

    /**
     * list is the ad slot, passed on unchanged to the success handler and to the local fallback;
     * apk, times and version go straight into the POST, and callback is only invoked for the
     * encryption-error statuses.
     */
    public void requestAdList(String list, String apk, String times, String version, SimpleCallback callback) {
        recordRequestStart();

        BaseManager.getStringInstance().postADList(UrlUtil.getUrl4Json(), apk,
                times, version)
                .enqueue(new BBCallback<String>() {

                    @Override
                    public void onSuccess(Call<String> call, Response<String> response) {
                        try {
                            LogUtil.e(response.body());
                            // The body is AES-decrypted with the same key EncryptedTokenManager
                            // uses for outgoing payloads; decryptData returns "" instead of
                            // throwing when decryption fails.
                            String decodeBodyStr = EncryptedTokenManager.getInstance().decryptData(response.body());
                            RequestJsonBean requestJsonBean = new Gson().fromJson(decodeBodyStr, RequestJsonBean.class);
                            // Gson returns null for an empty string, for example after a failed
                            // decryption, so null is turned into a JsonSyntaxException to reach
                            // the same "-995" fallback as malformed JSON.
                            if (requestJsonBean == null) throw new JsonSyntaxException("empty body");
                            LogUtil.e(requestJsonBean.toString());
                            // Status is matched as a string; only "1" uses server data, and every
                            // other value ends in useLocalData.
                            switch (requestJsonBean.getStatus()) {
                                case "1": {
                                    handleAdList(requestJsonBean.getData(), list);
                                }
                                break;
                                case "0": {
                                    //platform error
                                    recordRequestError("-994");
                                    useLocalData(list);
                                }
                                break;
                                case "1007":
                                case "1008":
                                case "1009": {
                                    //encrypt error
                                    recordRequestError("-997_" + requestJsonBean.getStatus());
                                    // For these statuses the caller's callback is notified before
                                    // the local fallback, and the status is appended to the code,
                                    // e.g. "1008" is recorded as "-997_1008".
                                    callback.onComplete();
                                    useLocalData(list);
                                }
                                break;
                                default: {
                                    //other error
                                    recordRequestError("-996_" + requestJsonBean.getStatus());
                                    useLocalData(list);
                                }
                                break;
                            }
                        } catch (JsonSyntaxException e) {
                            // Only JsonSyntaxException is caught here; both malformed JSON and a
                            // null parse result end up recorded as "-995" with local data used.
                            recordRequestError("-995");
                            useLocalData(list);
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFail(String message) {
                        // Transport failures record the callback's message verbatim as the error
                        // code.
                        useLocalData(list);
                        LogUtil.e("onFail === " + message);
                        recordRequestError(message);
                    }
                });
    }

    public void requestGoogleAdList(String list) {
        recordRequestStart();

        BaseManager.getStringInstance().postGoogleADList(UrlUtil.getUrl4Json(), list)
                .enqueue(new BBCallback<String>() {
                    @Override
                    public void onSuccess(Call<String> call, Response<String> response) {
                        try {
                            LogUtil.e("requestGoogleAdList = " + response.body());
                            // Unlike requestAdList, the Google reply is parsed without decryption.
                            RequestGoogleJsonBean requestGoogleJsonBean = new Gson().fromJson(response.body(), RequestGoogleJsonBean.class);
                            if (requestGoogleJsonBean == null) throw new JsonSyntaxException("empty body");
                            LogUtil.e("requestGoogleAdList bean.getStatus() = " + requestGoogleJsonBean.getStatus());
                            // Concatenating with "" turns the status into a string whatever its
                            // declared type, so the same string cases as the domestic path apply.
                            switch ("" + requestGoogleJsonBean.getStatus()) {
                                case "1": {
                                    LogUtil.t("requestGoogleAdList SUCCESS");
                                    handleGoogleAdData(requestGoogleJsonBean.getData(), list);
                                }
                                break;
                                case "0": {
                                    LogUtil.t("requestGoogleAdList FAIL");
                                    //platform error
                                    recordRequestError("-994");
                                    useLocalData(list);
                                }
                                break;
                                default: {
                                    //other error
                                    recordRequestError("-996_" + requestGoogleJsonBean.getStatus());
                                    useLocalData(list);
                                }
                                break;
                            }
                        } catch (JsonSyntaxException e) {
                            recordRequestError("-995");
                            useLocalData(list);
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFail(String message) {
                        useLocalData(list);
                        LogUtil.e("onFail === " + message);
                        // Only the text before the first underscore is recorded, e.g. "404_Not
                        // Found" becomes "404".
                        recordRequestError(message.substring(0, message.indexOf("_")));
                    }
                });
    }

    /**
     * 请求失败、解析失败或status异常时
     * 使用本地广告数据
     *
     * @param list 广告位
     */
    private void useLocalData(String list) {
        // The same build check as the analytics helpers picks which plugin reads the stored ad
        // data for this slot.
        if (ApkUtil.isInternationalApp()) {
            GoogleAdPao.handleLocalData(list);
        } else {
            BBAdSystemPao.handleLocalData(list);
        }
    }

    /**
     * 解密获取数据，包含{@link JsonInfoBean}的列表
     */
    private void handleAdList(List<JsonInfoBean> response, String list) {
        // The domestic success event goes to Umeng before the data is handed to BBAdSystemPao; the
        // Google path records the same event id through Aiolos.
        UmengAnalytics.get().sendEvent("1412D5C906AC3C4A0B8F0C8DE2CB92E8");
        BBAdSystemPao.onHandleData(response, list);
    }

    private void handleGoogleAdData(GoogleDataBean response, String list) {
        GoogleAdPao.onHandleGoogleData(response, list);
        AiolosAnalytics.get().recordEvent("1412D5C906AC3C4A0B8F0C8DE2CB92E8");
    }

    /**
     * Codes reaching here: "-994" for status 0, "-995" for parse failure, "-996_<status>" for
     * other statuses, "-997_<status>" for encryption statuses, or the network failure message.
     */
    private void recordRequestError(String error) {
        if (ApkUtil.isInternationalApp()) {
            AiolosAnalytics.get().recordEvent("343EA1D44C7481F635EF26419EE3FEB9", error);
        } else {
            UmengAnalytics.get().sendEvent("343EA1D44C7481F635EF26419EE3FEB9", error);
        }
    }

    private void recordRequestStart() {
        if (ApkUtil.isInternationalApp()) {
            AiolosAnalytics.get().recordEvent("638B09EBED74EC990B04258AB7E0DA8F");
        } else {
            UmengAnalytics.get().sendEvent("638B09EBED74EC990B04258AB7E0DA8F");
        }
    }

    private static class SingletonHolder {
        private static final AdListRequester instance = new AdListRequester();
    }

}
