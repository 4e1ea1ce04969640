/*
 * Wraps the Umeng social SDK as one process-wide instance that registers Weixin, QQ Zone and Sina
 * credentials, shares text, images and web links, and fetches platform user info. init() creates
 * shareApi, which share and authorize call into, and it registers QQ Zone. configPlatforms()
 * separately registers Weixin and Sina and sets the flags that isPlatformConfigured reads.
 * SharePlatform integer codes are turned into SHARE_MEDIA by toSharePlatform and back by
 * toPlatformCode for listener callbacks. share() routes through private helpers that read the
 * shared currentMedia field, while shareToBoard and shareToPlatform build a ShareAction directly,
 * resolve image strings with buildImage and post listener callbacks to the main thread.
 */
package com.jalnoren.plugin.umengshare.share;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.jalnoren.app.App;
import com.jalnoren.listeners.AuthListener;
import com.jalnoren.listeners.ShareListener;
import com.jalnoren.managers.AppKeyManager;
import com.jalnoren.utils.ApkUtil;
import com.jalnoren.utils.BitmapUtil;
import com.jalnoren.utils.LogUtil;
import com.jalnoren.utils.ManifestUtil;
import com.jalnoren.utils.StringUtil;
import com.jalnoren.utils.ToastUtil;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.common.QueuedWork;
import com.umeng.socialize.common.ResContainer;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

public class ShareManager {


    /**
     * Null until init() runs; handleActivityResult and releaseShare do nothing while it is null.
     */
    private UMShareAPI shareApi;
    /**
     * share() sets this before calling a helper, and the helpers pass it to setPlatform instead of
     * taking the platform as a parameter.
     */
    private SHARE_MEDIA currentMedia;
    private long currentTime;
    /**
     * Each flag turns true only when both credential values for its platform are non-empty, and
     * nothing in this class sets it back to false.
     */
    private boolean weixinConfigured;
    private boolean qqConfigured;
    private boolean sinaConfigured;

    /**
     * Private so that SingletonHolder holds the only instance.
     */
    private ShareManager() {

    }

    /**
     * 静态内部类持有单例
     */
    private static class SingletonHolder {
        /**
         * Built when SingletonHolder is first touched, which is the first getInstance() call; JVM
         * class initialization runs this once even when several threads race.
         */
        private static final ShareManager INSTANCE = new ShareManager();
    }

    public static synchronized ShareManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Integer codes that callers use to pick a platform; the values are sparse, e.g. WEIXIN is 22
     * and MORE is 18. RESERVED_2 and RESERVED_25 have no case in toSharePlatform, so they map to
     * SHARE_MEDIA.MORE.
     */
    public class SharePlatform {

        /**
         * 分享到新浪微博
         */
        public static final int SINA = 1;
        public static final int RESERVED_2 = 2;
        /**
         * 分享到QQ空间
         */
        public static final int QZONE = 6;
        /**
         * Facebook
         */
        public static final int FACEBOOK = 10;
        /**
         * Twitter
         */
        public static final int TWITTER = 11;
        public static final int RESERVED_25 = 25;

        /**
         * 分享到微信好友
         */
        public static final int WEIXIN = 22;

        /**
         * 微信朋友圈
         */
        public static final int WEIXIN_CIRCLE = 23;

        /**
         * qq分享
         */
        public static final int QQ = 24;

        /**
         * 其他平台
         */
        public static final int MORE = 18;
    }

    /**
     * Tag for the error logs written by buildImage.
     */
    private String logTag = "UmengShare";

    /**
     * A single default board config, reused by every shareToBoard call.
     */
    private ShareBoardConfig shareBoardConfig = new ShareBoardConfig();

    /**
     * Forwards results from platform activities to the SDK; before init() the call has no effect.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {

        if (shareApi != null) {
            shareApi.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onResume() {
    }

    /**
     * Releases SDK resources, but shareApi stays assigned afterwards.
     */
    public void releaseShare() {
        if (shareApi != null) {
            shareApi.release();
        }
    }

    public void onDestroy() {
    }

    /**
     * Must run before share, authorize or any share call, since those use shareApi. Only QZone is
     * configured here. Weixin and Sina need configPlatforms().
     */
    public void init() {
        //初始化数据
        shareApi = UMShareAPI.get(App.get());
        //配置平台
        configQZone();
    }

    /**
     * Until this runs, isPlatformConfigured(1) and isPlatformConfigured(3) return false.
     */
    public void configPlatforms() {
        //配置平台
        configWeixin();
        configSina();
    }

    private void configWeixin() {
        // Both values are looked up through AppKeyManager from a field and a key name; if either
        // is empty, Weixin is not registered and weixinConfigured stays false.
        String appId = AppKeyManager.getValueWithMetadate(AppKeyManager.get().mWxAppid, "A31");
        String secret = AppKeyManager.getValueWithMetadate(AppKeyManager.get().mWxAppsecrte, "A32");
        if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(secret)) {
            PlatformConfig.setWeixin(appId, secret);
            weixinConfigured = true;
        }
    }

    private void configSina() {

        String appId = AppKeyManager.getValueWithMetadate(AppKeyManager.get().mSinaId, "A33");
        String key = AppKeyManager.getValueWithMetadate(AppKeyManager.get().mSinaKey, "A34");
        if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(key)) {
            // The key is passed before appId, followed by a fixed callback address.
            PlatformConfig.setSinaWeibo(key,appId,"http://sns.whalecloud.com");
            sinaConfigured = true;
        }
    }

    private void configQZone() {
        // QQ Zone credentials come from ManifestUtil rather than AppKeyManager.
        String appId = ManifestUtil.getValueWithSubString("A29");
        String key = ManifestUtil.getValueWithSubString("A30");
        if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(key)) {
            PlatformConfig.setQQZone(appId, key);
            //查看是否配置qq
            qqConfigured = true;
        }
    }


    /**
     * Time in milliseconds of the last share() call that passed the gate; it starts at 0, so the
     * first call always passes.
     */
    private long lastTime;

    /**
     * Replaces empty strings with defaults, drops calls that come within one second of the last
     * accepted one, then checks that the target app is installed and hands off to a helper. A null
     * platform throws NullPointerException when the switch unboxes it; TWITTER, MORE and the
     * reserved codes match no case and do nothing.
     */
    public void share(final Activity activity, Integer platform, String title, String content, String imagePath, String targetUrl) {

        //这里直接设置缺省内容
        if (title == null || "".equals(title)) {
            title = "小象乐园，开启孩子的快乐童年！";
        }
        if (content == null || "".equals(content)) {
            content = "分享游戏<小象乐园>！好游戏天天玩！";
        }
        if (imagePath == null || "".equals(imagePath)) {
            // Turns null into "", so the helpers never receive a null path.
            imagePath = "";
        }
        if (targetUrl == null || "".equals(targetUrl)) {
            targetUrl = "http://www.littleelephant.example";
        }

        // 两次分享之间需间隔1秒以上
        currentTime = System.currentTimeMillis();
        // Example: after a call accepted at 5000 ms, a call at 5800 ms gives 800 and is dropped
        // with no toast, while one at 6001 ms passes. lastTime updates even when the app then
        // turns out to be missing.
        if (currentTime - lastTime > 1000) {
            lastTime = currentTime;
            switch (platform) {
                case SharePlatform.SINA:
                    currentMedia = SHARE_MEDIA.SINA;
                    // currentMedia is a field that the share helpers read later, possibly inside a
                    // posted Runnable. It must be assigned before the helper is called, and a
                    // later share call can overwrite it first.
                    if (shareApi.isInstall(App.get().mainActivity, currentMedia)) {
                        shareToSina(activity, content, title, targetUrl, imagePath);
                    } else {
                        ToastUtil.toastShort("您的设备上还没有安装微博哦~");
                    }
                    break;
                case SharePlatform.QQ:
                    currentMedia = SHARE_MEDIA.QQ;
                    if (shareApi.isInstall(App.get().mainActivity, currentMedia)) {
                        shareImageToQQ(activity, content, title, targetUrl, imagePath);
                    } else {
                        ToastUtil.toastShort("您的设备上还没有安装QQ哦~");
                    }
                    break;
                case SharePlatform.QZONE:
                    currentMedia = SHARE_MEDIA.QZONE;
                    if (shareApi.isInstall(App.get().mainActivity, currentMedia)) {
                        shareImageToQZone(activity, content, title, targetUrl, imagePath);
                    } else {
                        ToastUtil.toastShort("您的设备上还没有安装QQ哦~");
                    }
                    break;
                // Facebook is the only platform here with no installed-app check.
                case SharePlatform.FACEBOOK:
                    currentMedia = SHARE_MEDIA.FACEBOOK;
                    shareToFacebook(activity, content, title, targetUrl, imagePath);
                    break;
                case SharePlatform.WEIXIN:
                    currentMedia = SHARE_MEDIA.WEIXIN;
                    // Weixin presence is checked with ApkUtil instead of shareApi.isInstall.
                    if (ApkUtil.isInstalledWeiXin()) {
                        shareWebToWeixin(activity, content, title, targetUrl, imagePath);
                    } else {
                        ToastUtil.toastShort("您的设备上还没有安装微信哦~");
                    }
                    break;
                case SharePlatform.WEIXIN_CIRCLE:
                    currentMedia = SHARE_MEDIA.WEIXIN_CIRCLE;
                    if (ApkUtil.isInstalledWeiXin()) {
                        shareWebToWeixinCircle(activity, content, title, targetUrl, imagePath);
                    } else {
                        ToastUtil.toastShort("您的设备上还没有安装微信哦~");
                    }
                    break;
            }
        }
    }


    /**
     * 分享图片到qq
     *
     * @param activity  activity
     * @param content   内容
     * @param title     标题
     * @param targetUrl 目标url
     * @param imagePath 图片路径
     */
    private void shareImageToQQ(final Activity activity, final String content, final String title, final String targetUrl, final String imagePath) {
        // Posts to the UI thread, where the share is skipped if the activity lacks window focus.
        // The share carries content as text plus an image decoded from the file path; the image is
        // null for an empty path, and BitmapFactory.decodeFile returns null for a file it cannot
        // decode.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!activity.hasWindowFocus()) {
                    return;
                }
                UMImage image = null;
                if (!"".equals(imagePath) && imagePath != null && imagePath.length() > 0) {
                    image = new UMImage(activity, BitmapFactory.decodeFile(imagePath));
                }

                new ShareAction(activity).setPlatform(currentMedia).withText(content).withMedia(image).share();
            }
        });
    }

    /**
     * 分享大图到qq空间
     *
     * @param activity  activity
     * @param content   内容
     * @param title     标题
     * @param targetUrl 目标url
     * @param imageData 图片数据
     */

    private void shareImageToQZone(final Activity activity, final String content, final String title, final String targetUrl, final String imageData) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!activity.hasWindowFocus()) {
                    return;
                }

                UMImage image = null;
                if (!"".equals(imageData) && imageData != null && imageData.length() > 0) {
                    // The string is passed to BitmapUtil.getBitmapFromData instead of being
                    // decoded as a file path.
                    image = new UMImage(activity, BitmapUtil.getBitmapFromData(imageData));
                }
                new ShareAction(activity).setPlatform(currentMedia).withText(content).withMedia(image).share();
            }
        });
    }


    /**
     * Unlike the other helpers, this runs on the caller's thread rather than through
     * runOnUiThread.
     */
    private void shareToSina(Activity activity, String content, String title, String targetUrl, String imagePath) {
        if (!activity.hasWindowFocus()) {
            return;
        }

        UMImage image = null;
        if (!"".equals(imagePath) && imagePath != null && imagePath.length() > 0) {
            image = new UMImage(activity, BitmapFactory.decodeFile(imagePath));
        }
        // The text joins content and targetUrl with no separator: "abc" and "u" give "abcu".
        new ShareAction(activity).withText(content + targetUrl).withMedia(image).setPlatform(currentMedia).share();
    }

    /**
     * 分享链接到微信
     *
     * @param activity  activity
     * @param content   内容
     * @param title     标题
     * @param targetUrl 目标url
     * @param imagePath 图片路径
     */
    private void shareWebToWeixin(final Activity activity, final String content, final String title, final String targetUrl, final String imagePath) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!activity.hasWindowFocus()) {
                    return;
                }

                UMImage image = null;
                if (!"".equals(imagePath) && imagePath != null && imagePath.length() > 0) {
                    image = new UMImage(activity, BitmapFactory.decodeFile(imagePath));
                }
                // Builds a web card from targetUrl and title, with an empty description and the
                // image as thumbnail; content is sent as the share text.
                UMWeb web = new UMWeb(targetUrl, title, "", image);
                new ShareAction(activity).setPlatform(currentMedia).withText(content).withMedia(web).share();
            }
        });
    }


    private void shareWebToWeixinCircle(final Activity activity, final String content, final String title, final String targetUrl, final String imagePath) {

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!activity.hasWindowFocus()) {
                    return;
                }

                UMImage image = null;
                if (!"".equals(imagePath) && imagePath != null && imagePath.length() > 0) {
                    image = new UMImage(activity, BitmapFactory.decodeFile(imagePath));
                }
                // Builds the same card as shareWebToWeixin; only currentMedia, which share() sets
                // to WEIXIN_CIRCLE, differs.
                UMWeb web = new UMWeb(targetUrl, title, "", image);
                new ShareAction(activity).setPlatform(currentMedia).withText(content).withMedia(web).share();
            }
        });
    }

    /**
     * 分享到facebook
     *
     * @param activity  activity
     * @param content   内容
     * @param title     标题
     * @param targetUrl 目标url
     * @param imagePath 图片路径
     */
    private void shareToFacebook(final Activity activity, final String content, final String title, final String targetUrl, final String imagePath) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!activity.hasWindowFocus()) {
                    return;
                }
                UMImage image = null;
                if (!"".equals(imagePath) && imagePath != null && imagePath.length() > 0) {
                    image = new UMImage(activity, BitmapFactory.decodeFile(imagePath));
                }
                new ShareAction(activity).setPlatform(currentMedia).withText(content).withMedia(image).share();
            }
        });
    }


    /**
     * 获取授权信息
     *
     * @param platform 平台编号 {@link ShareManager.SharePlatform}
     */
    public void authorize(int platform, final AuthListener listener) {
        // Asks the SDK for user info on the mapped platform and reports through listener on the
        // main thread: code 200 with the joined keys and values, 0 with "error" and the
        // throwable's message, or -1 with "error" and "cancel".
        shareApi.getPlatformInfo(App.get().mainActivity, toSharePlatform(platform), new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA media) {
            }

            @Override
            public void onComplete(final SHARE_MEDIA platformMedia, final int action, final Map<String, String> data) {

                runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        String keys = "";
                        String values = "";
                        int index = 0;
                        // Puts commas between keys and none after the last: for keys a, b, c the
                        // last pass has index 3, and 3 <= 2 fails, giving "a,b,c". An empty map
                        // gives "".
                        for (String key : data.keySet()) {
                            index++;
                            keys += key;
                            if (index <= data.keySet().size() - 1) {
                                keys += ",";
                            }
                        }

                        index = 0;
                        // Values are joined the same way; the i-th value lines up with the i-th
                        // key only if keySet() and values() iterate in the same order.
                        for (String value : data.values()) {
                            index++;
                            values += value;
                            if (index <= data.values().size() - 1) {
                                values += ",";
                            }
                        }
                        listener.onAuth(toPlatformCode(platformMedia), 200, keys, values);
                    }
                });
            }

            @Override
            public void onError(final SHARE_MEDIA media, final int action, final Throwable error) {

                runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // getMessage() can return null, and that null is then passed on as the
                        // value.
                        listener.onAuth(toPlatformCode(media), 0, "error", error.getMessage());
                    }
                });
            }

            @Override
            public void onCancel(final SHARE_MEDIA media, final int action) {

                runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onAuth(toPlatformCode(media), -1, "error", "cancel");
                    }
                });
            }
        });
    }

    /**
     * Posts to the UI thread of App's mainActivity, not to any activity passed to share().
     */
    private void runOnMainThread(Runnable action) {
        App.get().mainActivity.runOnUiThread(action);
    }

    /**
     * Codes with no case, e.g. 18 or 25, become SHARE_MEDIA.MORE.
     */
    private SHARE_MEDIA toSharePlatform(int platform) {
        switch (platform) {
            case SharePlatform.SINA:
                return SHARE_MEDIA.SINA;
            case SharePlatform.QZONE:
                return SHARE_MEDIA.QZONE;
            case SharePlatform.FACEBOOK:
                return SHARE_MEDIA.FACEBOOK;
            case SharePlatform.TWITTER:
                return SHARE_MEDIA.TWITTER;
            case SharePlatform.QQ:
                return SHARE_MEDIA.QQ;
            case SharePlatform.WEIXIN:
                return SHARE_MEDIA.WEIXIN;
            case SharePlatform.WEIXIN_CIRCLE:
                return SHARE_MEDIA.WEIXIN_CIRCLE;
        }
        return SHARE_MEDIA.MORE;
    }

    /**
     * Inverts toSharePlatform for the seven named platforms; any other media, including MORE,
     * gives 18.
     */
    private int toPlatformCode(SHARE_MEDIA media) {
        if (SHARE_MEDIA.FACEBOOK.equals(media)) {
            return SharePlatform.FACEBOOK;
        }
        if (SHARE_MEDIA.TWITTER.equals(media)) {
            return SharePlatform.TWITTER;
        }
        if (SHARE_MEDIA.SINA.equals(media)) {
            return SharePlatform.SINA;
        }
        if (SHARE_MEDIA.QZONE.equals(media)) {
            return SharePlatform.QZONE;
        }
        if (SHARE_MEDIA.QQ.equals(media)) {
            return SharePlatform.QQ;
        }
        if (SHARE_MEDIA.WEIXIN.equals(media)) {
            return SharePlatform.WEIXIN;
        }
        if (SHARE_MEDIA.WEIXIN_CIRCLE.equals(media)) {
            return SharePlatform.WEIXIN_CIRCLE;
        }
        return SharePlatform.MORE;
    }

    /**
     * 自定义面板分享
     *
     * @param platforms 面板上显示的平台编号
     * @param content   分享的文本内容
     * @param image     分享的图片
     * @param title     分享的标题
     * @param targetUrl 分享的目标url
     * @param listener  分享的监听
     */
    public void shareToBoard(int[] platforms, String content, String image, String title, String targetUrl, final ShareListener listener) {
        // Builds the board's display list in the order given; a null array throws
        // NullPointerException when its length is read.
        SHARE_MEDIA[] shares = new SHARE_MEDIA[platforms.length];
        for (int i = 0; i < platforms.length; i++) {
            shares[i] = toSharePlatform(platforms[i]);
        }
        //分享
        ShareAction shareAction = new ShareAction(App.get().mainActivity);
        // With no targetUrl, the board shares text plus an optional image; otherwise it shares a
        // web card with title, thumbnail and content as description.
        if (TextUtils.isEmpty(targetUrl)) {
            shareAction.setDisplayList(shares).withText(content).withMedia(buildImage(image)).setCallback(new UMShareListener() {
                @Override
                public void onStart(SHARE_MEDIA media) {
                }

                @Override
                public void onResult(final SHARE_MEDIA media) {

                    runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            listener.onShare(toPlatformCode(media), 200, "success");
                        }
                    });
                }

                @Override
                public void onError(final SHARE_MEDIA media, final Throwable error) {

                    // The result codes differ from authorize: 200 means success, -1 an error with
                    // its message, and 0 a cancel.
                    QueuedWork.runInMain(new Runnable() {
                        @Override
                        public void run() {
                            listener.onShare(toPlatformCode(media), -1, error.getMessage());

                        }
                    });
                }

                @Override
                public void onCancel(final SHARE_MEDIA media) {

                    runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            listener.onShare(toPlatformCode(media), 0, "cancel");
                        }
                    });

                }
            }).open(shareBoardConfig);
        } else {
            // This branch uses the same callbacks as the text branch; only the media differs.
            UMWeb web = new UMWeb(targetUrl);
            web.setTitle(title);
            web.setThumb(buildImage(image));
            web.setDescription(content);
            shareAction.setDisplayList(shares).withText(content).withMedia(web).setCallback(new UMShareListener() {
                @Override
                public void onStart(SHARE_MEDIA media) {
                }

                @Override
                public void onResult(final SHARE_MEDIA media) {
                    runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            listener.onShare(toPlatformCode(media), 200, "success");
                        }
                    });
                }

                @Override
                public void onError(final SHARE_MEDIA media, final Throwable error) {

                    QueuedWork.runInMain(new Runnable() {
                        @Override
                        public void run() {
                            listener.onShare(toPlatformCode(media), -1, error.getMessage());
                        }
                    });
                }

                @Override
                public void onCancel(final SHARE_MEDIA media) {

                    runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            listener.onShare(toPlatformCode(media), 0, "cancel");
                        }
                    });
                }
            }).open(shareBoardConfig);
        }

    }

    /**
     * Shares straight to one platform without a board, choosing media and result codes as
     * shareToBoard does; a code with no mapping targets SHARE_MEDIA.MORE.
     */
    public void shareToPlatform(String content, String image, String title, String targetUrl, int platform, final ShareListener listener) {

        ShareAction shareAction = new ShareAction(App.get().mainActivity);
        if (TextUtils.isEmpty(targetUrl)) {
            shareAction.setPlatform(toSharePlatform(platform)).withText(content).withMedia(buildImage(image));
        } else {
            UMWeb web = new UMWeb(targetUrl);
            web.setTitle(title);
            web.setThumb(buildImage(image));
            web.setDescription(content);
            shareAction.setPlatform(toSharePlatform(platform)).withText(content).withMedia(web);
        }
        shareAction.setCallback(new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA media) {

            }

            @Override
            public void onResult(final SHARE_MEDIA media) {
                runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onShare(toPlatformCode(media), 200, "success");
                    }
                });

            }

            @Override
            public void onError(final SHARE_MEDIA media, final Throwable error) {
                QueuedWork.runInMain(new Runnable() {
                    @Override
                    public void run() {
                        listener.onShare(toPlatformCode(media), -1, error.getMessage());
                    }
                });

            }

            @Override
            public void onCancel(final SHARE_MEDIA media) {
                runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onShare(toPlatformCode(media), 0, "cancel");
                    }
                });
            }
        }).share();

    }

    /**
     * Resolves an image string by its prefix and returns null when the string is empty or the
     * image cannot be loaded. "http" (which also covers "https") is used as a URL, "assets/" is
     * decoded from the assets, "res/" is looked up as a drawable, and anything else is treated as
     * a local file.
     */
    private UMImage buildImage(String image) {
        if (TextUtils.isEmpty(image)) {
            return null;
        }
        UMImage res = null;
        if (image.startsWith("http")) {
            res = new UMImage(App.get().mainActivity, image);
        } else if (image.startsWith("assets/")) {
            //加载assets中的图片
            AssetManager assetManager = App.get().mainActivity.getResources().getAssets();
            // Only the name returned by StringUtil.getFileName is opened from the assets.
            String name = StringUtil.getFileName(image);
            if (!TextUtils.isEmpty(name)) {
                InputStream in = null;
                try {
                    in = assetManager.open(name);
                    Bitmap bitmap = BitmapFactory.decodeStream(in);
                    res = new UMImage(App.get().mainActivity, bitmap);
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (in != null) {
                        try {
                            in.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

        } else if (image.startsWith("res/")) {
            String name = StringUtil.getFileName(image);
            if (!TextUtils.isEmpty(name)) {
                // The extension is cut at the first dot, so "icon.png" becomes "icon". A name with
                // no dot, or one that starts with a dot, is logged and gives null.
                int index = name.indexOf(".");
                if (index > 0) {
                    name = name.substring(0, index);
                    // Looks up the drawable id by name through ResContainer.
                    int aId = ResContainer.getResourceId(App.get().mainActivity, "drawable", name);
                    res = new UMImage(App.get().mainActivity, aId);
                } else {
                    LogUtil.e(logTag, "### 请检查你传递的图片路径 : " + image);
                }
            }
        } else {
            File f = new File(image);
            // A missing file is logged, and res stays null.
            if (!f.exists()) {
                LogUtil.e(logTag, "### 要分享的本地图片不存在");
            } else {
                res = new UMImage(App.get().mainActivity, f);
            }
        }
        return res;
    }

    /**
     * 是否已配置
     *
     * @param platform 1 新浪微博，2 QQ，3 微信
     */
    public boolean isPlatformConfigured(int platform) {
        // Uses its own codes (1 Sina, 2 QQ, 3 Weixin), not SharePlatform values, so passing
        // SharePlatform.QQ (24) returns false. init() sets qqConfigured, and configPlatforms()
        // sets the other two.
        switch (platform) {
            case 1:
                return sinaConfigured;
            case 2:
                return qqConfigured;
            case 3:
                return weixinConfigured;
            default:
                return false;
        }
    }
}
