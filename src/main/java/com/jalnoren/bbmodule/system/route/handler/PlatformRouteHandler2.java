/*
 * Routes a platform request by its action name to one private handler. setRequest first hands the
 * request to the base class, so the getString, getInteger, getDouble and getBoolean reads that
 * follow see its parameters. Each handler checks its required parameters and answers paramError
 * when one is empty or zero. Otherwise it calls PlatformSystem, BitmapUtil, NetUtil or SdUtil and
 * sets one response. Actions that return a value answer through respondWithString,
 * respondWithBoolean or respondWithLong instead of RouteResult.success.
 */
package com.jalnoren.bbmodule.system.route.handler;

import android.text.TextUtils;

import com.jalnoren.app.App;
import com.jalnoren.bbmodule.system.jni.PlatformSystem;
import com.jalnoren.bbmodule.system.route.RouteRequest;
import com.jalnoren.bbmodule.system.route.RouteResult;
import com.jalnoren.utils.ApkUtil;
import com.jalnoren.utils.BitmapUtil;
import com.jalnoren.utils.NetUtil;
import com.jalnoren.utils.SdUtil;

import java.io.IOException;

/**
 * 功能：平台信息的处理
 */

public class PlatformRouteHandler2 extends BaseRouteHandler {

    /**
     * The action is passed on to the base handler; the switch in setRequest reads the action from
     * the request, not from this value.
     */
    public PlatformRouteHandler2(String action) {
        super(action);
    }

    @Override
    public void setRequest(RouteRequest routeRequest) {
        // Must run before the switch, because every handler's parameter getters read the request
        // stored by the base class.
        super.setRequest(routeRequest);
        // An action that matches none of the cases sets no response here.
        switch (routeRequest.action) {
            //加入QQ群
            case "joinQQGroup":
                joinQqGroup();
                break;
            case "addGameLog":
                recordGameLog();
                break;
            case "isCompletePng":
                checkPngComplete();
                break;
            case "saveImageToAlbum":
                saveImage();
                break;
            case "openAlbum":
                openAlbumPage();
                break;
            case "isCurrentHaveSDCardPermission":
                checkSdCardPermission();
                break;
            case "giveMePraise":
                givePraise();
                break;
            case "shareOne":
                shareContent();
                break;
            case "playBoxMovie":
                playMovie();
                break;
            case "showToast":
                showToastMessage();
                break;
            //打开浏览器
            case "openBrowser":
                openBrowserUrl();
                break;
            case "imageScaleByPercentage":
                scaleImageByPercent();
                break;
            case "imageScaleBySize":
                scaleImageBySize();
                break;
            //获取网络类型
            case "getNetworkType":
                reportNetworkType();
                break;
            //获取剩余空间
            case "getSDAvailableSizeByte":
                reportSdAvailableSize();
                break;
        }
    }

    /**
     * 获取网络类型
     */
    private void reportNetworkType() {
        respondWithString(NetUtil.getNetworkType());
    }

    /**
     * 进入QQ群
     */
    private void joinQqGroup() {
        PlatformSystem.joinQQGroup();
        setResponse(RouteResult.success());
    }

    /**
     * 记录游戏日志
     */
    private void recordGameLog() {
        String msg = getString("msg");
        if (TextUtils.isEmpty(msg)) {
            setResponse(RouteResult.paramError());
            return;
        }
        // Only msg is required; type is read after msg passes and is handed on unchecked.
        int type = getInteger("type");
        // The second argument is always the fixed string "0".
        PlatformSystem.addGameLog(msg, "0", type);
        setResponse(RouteResult.success());
    }

    /**
     * 检测png图片是否完整
     */
    private void checkPngComplete() {
        String filePath = getString("filePath");
        if (TextUtils.isEmpty(filePath)) {
            setResponse(RouteResult.paramError());
            return;
        }
        // The result of the check becomes the response value instead of a plain success.
        respondWithBoolean(PlatformSystem.isCompletePng(filePath));
    }

    /**
     * 保存图片到相册
     */
    private void saveImage() {
        String filePath = getString("filePath");
        if (TextUtils.isEmpty(filePath)) {
            setResponse(RouteResult.paramError());
            return;
        }
        PlatformSystem.saveImageToAlbum(filePath);
        setResponse(RouteResult.success());
    }

    /**
     * 打开相册
     */
    private void openAlbumPage() {
        PlatformSystem.openAlbum();
        setResponse(RouteResult.success());
    }

    /**
     * 检测读取sd卡权限
     */
    private void checkSdCardPermission() {
        respondWithBoolean(PlatformSystem.isCurrentHaveSDCardPermission());
    }

    /**
     * 点赞
     */
    private void givePraise() {
        String appKey = getString("appKey");
        if (TextUtils.isEmpty(appKey)) {
            setResponse(RouteResult.paramError());
            return;
        }
        PlatformSystem.giveMePraise(appKey);
        setResponse(RouteResult.success());
    }

    /**
     * 分享内容
     */
    private void shareContent() {
        int platform = getInteger("platform");
        String title = getString("title");
        String text = getString("text");
        String imagePath = getString("imagePath");
        String url = getString("url");
        // All five parameters are required, and a platform of 0 counts as missing: platform 0 with
        // every string filled still gives paramError.
        if (platform == 0 || TextUtils.isEmpty(title) || TextUtils.isEmpty(text)
                || TextUtils.isEmpty(imagePath) || TextUtils.isEmpty(url)) {
            setResponse(RouteResult.paramError());
            return;
        }
        // The two trailing arguments are always 0.
        PlatformSystem.shareOne(platform, title, text, imagePath, url, 0, 0);
        setResponse(RouteResult.success());
    }

    /**
     * 宝盒播放视频
     */
    private void playMovie() {
        String filePath = getString("filePath");
        // Same rule as the other handlers with the branches swapped: a non-empty path plays and
        // succeeds, an empty one gives paramError.
        if (!TextUtils.isEmpty(filePath)) {
            PlatformSystem.playBoxMovie(filePath);
            setResponse(RouteResult.success());
        } else {
            setResponse(RouteResult.paramError());
        }
    }

    /**
     * 显示吐司
     */
    private void showToastMessage() {
        String toastStr = getString("toastStr");
        // Read before validation but only used when toastStr is non-empty, where it picks the long
        // or the short toast call.
        boolean isLongToast = getBoolean("isLongToast");
        if (TextUtils.isEmpty(toastStr)) {
            setResponse(RouteResult.paramError());
        } else {
            if (isLongToast) {
                PlatformSystem.showToastLong(toastStr);
            } else {
                PlatformSystem.showToast(toastStr);
            }
            setResponse(RouteResult.success());
        }
    }

    /**
     * 打开浏览器
     */
    private void openBrowserUrl() {
        String url = getString("url");
        if (TextUtils.isEmpty(url)) {
            setResponse(RouteResult.paramError());
        } else {
            PlatformSystem.openBrowser(url);
            setResponse(RouteResult.success());
        }
    }

    /**
     * 缩放图片,按百分比
     */
    private void scaleImageByPercent() {
        String pathIn = getString("pathIn");
        String pathOut = getString("pathOut");
        double scale = getDouble("scale");
        // A scale of 0 counts as missing; any other value passes the check and is narrowed to
        // float, so 0.5 becomes 0.5f.
        if (TextUtils.isEmpty(pathIn) || TextUtils.isEmpty(pathOut) || scale == 0) {
            setResponse(RouteResult.paramError());
        } else {
            try {
                // Uses the current activity held by App; an IOException from scaling becomes an
                // ioError response and is printed, instead of being thrown to the caller.
                BitmapUtil.scaleImage(App.get().curActivity, pathIn, pathOut, (float) scale);
                setResponse(RouteResult.success());
            } catch (IOException e) {
                setResponse(RouteResult.ioError());
                e.printStackTrace();
            }
        }
    }

    /**
     * 缩放图片,按大小
     */
    private void scaleImageBySize() {
        String pathIn = getString("pathIn");
        String pathOut = getString("pathOut");
        double width = getDouble("width");
        double height = getDouble("height");
        // Width and height arrive as doubles and are cast to int, which drops the fraction, so
        // 120.9 is passed on as 120.
        if (TextUtils.isEmpty(pathIn) || TextUtils.isEmpty(pathOut) || width == 0 || height == 0) {
            setResponse(RouteResult.paramError());
        } else {
            try {
                BitmapUtil.scaleImage(App.get().curActivity, pathIn, pathOut, (int) width, (int) height);
                setResponse(RouteResult.success());
            } catch (IOException e) {
                setResponse(RouteResult.ioError());
                e.printStackTrace();
            }
        }
    }

    /**
     * 剩余空间
     */
    private void reportSdAvailableSize() {
        // The size handed to SdUtil depends only on whether ApkUtil reports an international app;
        // the byte count it returns goes back as a long.
        if (ApkUtil.isInternationalApp()) {
            respondWithLong(SdUtil.getGameSDAvailableSizeByte(200000000));
        } else {
            respondWithLong(SdUtil.getGameSDAvailableSizeByte(300000000));
        }
    }
}
