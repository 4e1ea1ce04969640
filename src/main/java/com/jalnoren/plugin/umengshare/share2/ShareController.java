/*
 * Opens a share board built from a JSON payload and sends the platform the user taps to a matching
 * share path. Each board and share event is reported as a JSON string on the RxBus "SHARE_ACTION"
 * channel. shareFromJson fills the singleton's fields (shareUrl, showBrowserButton,
 * shareActionBean and a lazily created shareAction), then opens the board. boardListener and
 * shareListener run later and read whatever state the most recent shareFromJson call left behind.
 * Share results show a toast, are reported, and close the board.
 */
package com.jalnoren.plugin.umengshare.share2;

import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.widget.PopupWindow;

import com.jalnoren.app.App;
import com.jalnoren.bean.ShareActionBean;
import com.jalnoren.bean.ShareDataBean;
import com.jalnoren.plugin.umengshare.R;
import com.jalnoren.plugins.pao.UmengSharePao;
import com.jalnoren.utils.RxBus;
import com.jalnoren.utils.ShellCmdBuilder;
import com.jalnoren.utils.ToastUtil;
import com.google.gson.Gson;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：分享配置
 */
public class ShareController {


    /**
     * Created on first use for the activity that is current at that moment, then reused by later
     * shareFromJson calls until releaseShareAction clears it.
     */
    private ShareAction shareAction;
    /**
     * Written as a side effect of parseMedias and its helpers, and read by shareFromJson straight
     * afterwards to decide whether to add the browser button.
     */
    private boolean showBrowserButton;
    /**
     * URL from the most recent payload; openInBrowser launches this value.
     */
    private String shareUrl;
    /**
     * Created once and then changed in place: every report overwrites platform and action and
     * serializes the whole bean, so the shareFromJs flag rides along with each report.
     */
    private ShareActionBean shareActionBean;

    private ShareController() {
    }

    /**
     * 调用完分享之后释放对应的shareAction
     */
    public void releaseShareAction() {
        // With the field cleared, the next shareFromJson builds a fresh ShareAction bound to
        // whichever activity is current then.
        if (shareAction != null) {
            shareAction = null;
        }
    }

    /**
     * The holder class is initialized, and the instance built, only on the first getInstance call.
     */
    private static class InstanceHolder {
        private static final ShareController instance = new ShareController();
    }

    public static ShareController getInstance() {
        return InstanceHolder.instance;
    }

    //分享面板被点击事件的监听
    private ShareBoardlistener boardListener = new ShareBoardlistener() {
        @Override
        public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {


            UMShareAPI mShareAPI = UMShareAPI.get(App.get());
            // The browser button is recognised by its show word, the label given to addButton, and
            // is checked before any routing by media name.
            String showWord = snsPlatform.mShowWord;
            //如果是浏览器打开则特殊处理
            if (showWord.equals(BROWSER_OPEN)) {
                openInBrowser();
                return;
            }

            String mediaName = share_media.name();

            // WeChat and QQ pairs are checked for an installed client before sharing; Sina shares
            // without that check; other media fall through to a plain share with no click record.
            switch (mediaName) {
                case "WEIXIN":
                case "WEIXIN_CIRCLE":
                    shareViaWeixin(share_media, mShareAPI);//腾讯微信相关
                    break;
                case "QQ":
                case "QZONE":
                    shareViaQq(share_media, mShareAPI);//腾讯qq相关
                    break;
                case "SINA"://新浪微博
                    shareBySina(share_media);
                    break;
                default:
                    shareAction.setPlatform(share_media).
                            setCallback(shareListener).share();
                    break;
            }
        }
    };


    //关于UMshare的回调监听
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            // WEIXIN_FAVORITE only changes the toast; reportShareSuccess gets an empty code for it
            // from mediaToCode and posts nothing.
            if (share_media.name().equals(SHARE_MEDIA.WEIXIN_FAVORITE.name())) {
                com.jalnoren.utils.ToastUtil.toastShort("收藏成功了");
            } else {
                com.jalnoren.utils.ToastUtil.toastShort("分享成功了");
            }
            reportShareSuccess(share_media);

            closeShareBoard();
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            com.jalnoren.utils.ToastUtil.toastShort("分享失败了");
            closeShareBoard();
            reportShareError(share_media);
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            com.jalnoren.utils.ToastUtil.toastShort("分享取消了");
            closeShareBoard();

            reportShareCancel(share_media);
        }
    };

    /**
     * 报告分享取消
     */
    private void reportShareCancel(SHARE_MEDIA shareMedia) {
        // Action codes on the bean: "0" cancel, "1" success, "2" error; recordAction uses "3" for
        // a platform tap.
        String platformCode = mediaToCode(shareMedia);
        if (TextUtils.isEmpty(platformCode)) {
            return;
        }
        if (shareActionBean == null) {
            return;
        }
        shareActionBean.setPlatform(platformCode);
        shareActionBean.setAction("0");
        postShareAction();

    }

    /**
     * 报告分享失败
     */
    private void reportShareError(SHARE_MEDIA shareMedia) {
        String platformCode = mediaToCode(shareMedia);
        if (TextUtils.isEmpty(platformCode)) {
            return;
        }
        if (shareActionBean == null) {
            return;
        }
        shareActionBean.setPlatform(platformCode);
        shareActionBean.setAction("2");
        postShareAction();
    }

    /**
     * 报告分享成功
     */
    private void reportShareSuccess(SHARE_MEDIA shareMedia) {
        String platformCode = mediaToCode(shareMedia);
        if (TextUtils.isEmpty(platformCode)) {
            return;
        }
        if (shareActionBean == null) {
            return;
        }
        shareActionBean.setPlatform(platformCode);
        shareActionBean.setAction("1");
        postShareAction();
    }

    /**
     * 从json解析分享的配置
     *
     * @param json 后台配置的json
     */
    public void shareFromJson(String json) {
        // An empty payload returns before any field is touched.
        if (TextUtils.isEmpty(json)) {
            return;
        }
        ShareDataBean shareDataBean = new Gson().fromJson(json, ShareDataBean.class);

        if(shareActionBean == null){
            shareActionBean = new ShareActionBean();
        }

        // The flag is stored before the URL check, so it changes even when no board is opened.
        shareActionBean.setShareFromJs(shareDataBean.isShareFromJs());
        shareUrl = shareDataBean.getUrl();

        // An empty URL opens no board, but shareUrl has already been overwritten with it.
        if (TextUtils.isEmpty(shareUrl)) {
            return;
        }

        //配置share面板
        ShareBoardConfig shareConfig = buildShareConfig(shareDataBean);

        //分享的内容
        UMWeb web = buildWebMedia(shareDataBean);
        //配置
        SHARE_MEDIA[] displayList = parseMedias(shareDataBean);

        if (shareAction == null) {
            shareAction = new ShareAction(App.get().curActivity);
        }
        // The display list, click callback and media are replaced on every call, even when the
        // ShareAction object is reused.
        shareAction.setDisplayList(displayList)
                .setShareboardclickCallback(boardListener).withMedia(web);
        // parseMedias must already have run, because it is what sets showBrowserButton.
        if (showBrowserButton) {
            // Label and keyword are both BROWSER_OPEN, which is what boardListener compares the
            // show word against.
            shareAction.addButton(BROWSER_OPEN, BROWSER_OPEN, "iv_umeng_sharebutton_browser", "iv_umeng_sharebutton_browser");
        }
        shareAction.open(shareConfig);

        // Platform "1000" with action "3" reports that the board was opened.
        recordBoardAction("3");
    }

    /**
     * 解析要显示的分享平台
     */
    private SHARE_MEDIA[] parseMedias(ShareDataBean shareDataBean) {
        // Reset first, so a browser button from an earlier share does not carry over.
        showBrowserButton = false;
        if (TextUtils.isEmpty(shareDataBean.getShareTagList())) {
            return defaultMedias();
        }

        String platforms = shareDataBean.getShareTagList();
        // A tag list of exactly "0" means the default set, the same as an empty list.
        if (TextUtils.equals("0", shareDataBean.getShareTagList())) {
            return defaultMedias();
        }
        return parseMediaTags(platforms);
    }

    /**
     * 解析标签
     *
     * @param platforms 需要显示的平台编号，以逗号分隔，100表示浏览器打开
     * @return 识别出的平台
     */
    private SHARE_MEDIA[] parseMediaTags(String platforms) {
        try {
            // Example: "1,100,9,5" yields [WEIXIN, SINA] and turns the browser button on, while
            // "9" is skipped. "1,1" adds WEIXIN twice. " 2" is not matched because tags are not
            // trimmed.
            String[] atoi = platforms.split(",");
            List<SHARE_MEDIA> mResult = new ArrayList<>();
            for (String tag : atoi) {
                if (TextUtils.equals("100", tag)) {
                    // showBrowserButton is reset at the start of parseMedias, so only a share
                    // whose tag list includes "100" shows the browser button.
                    showBrowserButton = true;
                } else if (mediaFromCode(tag) != null) {
                    mResult.add(mediaFromCode(tag));
                }
            }
            return toMediaArray(mResult);
        } catch (Exception e) {
            // Any exception falls back to the defaults, which also turns the browser button on.
            return defaultMedias();
        }


    }

    /**
     * 将平台的tag转成UMshare对应的平台SHARE_MEDIA
     *
     * @param tag 服务器定义的tag
     */
    private SHARE_MEDIA mediaFromCode(String tag) {
        // The inverse of mediaToCode; unknown tags return null and are dropped by the caller.
        switch (tag) {
            case "1":
                return SHARE_MEDIA.WEIXIN;
            case "2":
                return SHARE_MEDIA.WEIXIN_CIRCLE;
            case "3":
                return SHARE_MEDIA.QQ;
            case "4":
                return SHARE_MEDIA.QZONE;
            case "5":
                return SHARE_MEDIA.SINA;
            default:
                return null;
        }
    }

    /**
     * 显示默认的分享面板
     */
    private SHARE_MEDIA[] defaultMedias() {
        // The default board always has the browser button. Each platform group is added only when
        // dataComplete reports true for its argument, so the array can be empty.
        showBrowserButton = true;
        List<SHARE_MEDIA> mResult = new ArrayList<>();
        if (UmengSharePao.dataComplete(3)) {
            mResult.add(SHARE_MEDIA.WEIXIN);
            mResult.add(SHARE_MEDIA.WEIXIN_CIRCLE);
        }
        if (UmengSharePao.dataComplete(2)) {
            mResult.add(SHARE_MEDIA.QQ);
            mResult.add(SHARE_MEDIA.QZONE);
        }
        if (UmengSharePao.dataComplete(1)) {
            mResult.add(SHARE_MEDIA.SINA);
        }
        return toMediaArray(mResult);
    }

    @NonNull
    private SHARE_MEDIA[] toMediaArray(List<SHARE_MEDIA> mResult) {
        // Copies the list into an array of the same size and order for setDisplayList.
        int size = mResult.size();
        SHARE_MEDIA[] massResult = new SHARE_MEDIA[size];
        for (int i = 0; i < size; i++) {
            massResult[i] = mResult.get(i);
        }
        return massResult;
    }

    //配置分享面板
    private ShareBoardConfig buildShareConfig(ShareDataBean shareDataBean) {
        ShareBoardConfig config = new ShareBoardConfig();
        // An empty title falls back to a fixed default text.
        if(TextUtils.isEmpty(shareDataBean.getTitle())) {
            config.setTitleText("懂得分享的人最美");
        }else{
            config.setTitleText(shareDataBean.getTitle());
        }
        config.setIndicatorVisibility(true);
        config.setCancelButtonText("取消");
        // Dismissing the board closes it, posts the close event, and reports platform "1000" with
        // action "0".
        config.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                closeShareBoard();
                recordBoardAction("0");
            }
        });
        return config;
    }


    //打包要分享的内容
    private static UMWeb buildWebMedia(ShareDataBean shareDataBean) {
        UMWeb web = new UMWeb(shareDataBean.getUrl());
        // Without an image URL, the bundled default drawable is used as the thumbnail.
        web.setThumb(!TextUtils.isEmpty(shareDataBean.getImageUrl()) ? new UMImage(App.get(),
                shareDataBean.getImageUrl()) : new UMImage(App.get(), R.drawable.iv_default_thumb));
        web.setTitle(!TextUtils.isEmpty(shareDataBean.getWebViewTitle()) ? shareDataBean.getWebViewTitle() : "");
        // A missing title becomes an empty string and a missing description becomes a fixed
        // promotional text.
        web.setDescription(!TextUtils.isEmpty(shareDataBean.getDescription()) ? shareDataBean.getDescription() : "分享来自快乐童园，3.5亿家庭用户的选择");
        return web;
    }

    /**
     * 调起新浪微博
     *
     * @param share_media 设置分享到新浪微博
     */
    private void shareBySina(SHARE_MEDIA share_media) {
        // The tap is recorded before sharing, with no check for an installed client.
        recordAction("5");
        shareAction.setPlatform(share_media).
                setCallback(shareListener).share();
    }

    /**
     * qq分享
     *
     * @param share_media SHARE_MEDIA.QQ或者SHARE_MEDIA.QZONE
     */
    private void shareViaQq(SHARE_MEDIA share_media, UMShareAPI mShareAPI) {
        // The tap is recorded before the install check, so it is reported even when the QQ client
        // is missing. QZONE is also checked against the QQ client.
        logQqShare(share_media);
        if (mShareAPI.isInstall(App.get().curActivity, SHARE_MEDIA.QQ)) {//判断是否安装的当时操作系统中
            shareAction.setPlatform(share_media).
                    setCallback(shareListener).share();
        } else {
            ToastUtil.showToastInBottom("请安装QQ客户端");
            closeShareBoard();
        }
    }


    /**
     * 微信分享
     *
     * @param share_media SHARE_MEDIA.WEIXIN或者SHARE_MEDIA.WEIXIN_CIRCLE
     */
    private void shareViaWeixin(SHARE_MEDIA share_media, UMShareAPI mShareAPI) {
        // The tap is recorded before the install check. WEIXIN_CIRCLE is also checked against the
        // WeChat client.
        logWeixinShare(share_media);
        if (mShareAPI.isInstall(App.get().curActivity, SHARE_MEDIA.WEIXIN)) {//判断是否安装的当时操作系统中
            shareAction.setPlatform(share_media)
                    .setCallback(shareListener).share();
        } else {
            ToastUtil.showToastInBottom("请安装微信客户端");
            closeShareBoard();
        }
    }

    /**
     * Serves as both the button label passed to addButton and the show word matched in
     * boardListener.
     */
    private static final String BROWSER_OPEN = "浏览器打开";

    private void openInBrowser() {
        try {
            // Uses the shell command path when ShellCmdBuilder allows it, otherwise an ACTION_VIEW
            // intent started from the current activity.
            if (ShellCmdBuilder.isCmdStartActivity()) {
                ShellCmdBuilder.get().setAction(Intent.ACTION_VIEW).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .setDataUri(shareUrl).execShellCmd();
            } else {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(shareUrl));
                App.get().getCurrentAct().startActivity(intent);
            }
            // Reached only when the launch threw nothing; failures are printed and swallowed, and
            // nothing is recorded.
            recordAction("100");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    //回传到活动页
    private void postShareAction() {
        // Posts the whole bean as a JSON string on the "SHARE_ACTION" channel for listeners to
        // read.
        if (shareActionBean == null) {
            return;
        }
        String shareActionStr = new Gson().toJson(shareActionBean);
        RxBus.get().post("SHARE_ACTION", shareActionStr);
    }

    //回传到活动页,记录用户记录页的行为
    private void recordBoardAction(String action) {
        // Platform "1000" marks events about the board itself rather than about a platform.
        shareActionBean.setPlatform("1000");
        shareActionBean.setAction(action);
        postShareAction();
    }

    private void recordAction(String platform) {
        shareActionBean.setPlatform(platform);
        // Action "3" with a platform code marks a tap on that platform, sent before the share
        // result is known.
        shareActionBean.setAction("3");
        postShareAction();
    }

    /**
     * 将平台名字转成编码发给js
     */
    private String mediaToCode(SHARE_MEDIA shareMedia) {
        // Media with no code return an empty string, which the report methods treat as "do not
        // report".
        String type = "";

        switch (shareMedia.name()) {
            case "WEIXIN": //微信
                type = "1";
                break;
            case "WEIXIN_CIRCLE": //微信朋友圈
                type = "2";
                break;
            case "QQ":
                type = "3";
                break;
            case "QZONE":
                type = "4";
                break;
            case "SINA":
                type = "5";
                break;
        }

        return type;
    }

    /**
     * 记录微信相关的分享，主要用于后台的统计
     */
    private void logWeixinShare(SHARE_MEDIA share_media) {
        String name = share_media.name();
        // Anything other than WEIXIN is counted as "2"; the switch only sends WEIXIN or
        // WEIXIN_CIRCLE here.
        if (name.equals(SHARE_MEDIA.WEIXIN.name())) {
            recordAction("1");
        } else {
            recordAction("2");
        }
    }


    /**
     * 记录qq相关的分享，主要用于后台的统计
     */
    private void logQqShare(SHARE_MEDIA share_media) {
        String name = share_media.name();
        // Anything other than QQ is counted as "4"; the switch only sends QQ or QZONE here.
        if (name.equals(SHARE_MEDIA.QQ.name())) {
            recordAction("3");
        } else {
            recordAction("4");
        }
    }


    /**
     * Closes the board but keeps shareAction, which only releaseShareAction clears. The close
     * event is posted even when there is no ShareAction.
     */
    private void closeShareBoard() {
        if (shareAction != null) {
            shareAction.close();
        }
        RxBus.get().post("CLOSE_SHARE_BOARD", true);
    }

}
