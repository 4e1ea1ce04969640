/*
 * Builds and wires up a full-screen exit prompt that shows one media ad. The Builder picks a
 * portrait or landscape layout from the app's orientation flag, loads the ad picture, starts an
 * animated guide hand with a sound, records that the ad was shown, and attaches handlers to the
 * picture, play, close and exit views. The openApp bean is derived from the ad in build and is
 * read later by reportExit and onAdClick, so it must be set before either of them runs. A click on
 * the ad opens the recommended app only over Wi-Fi; otherwise a toast is shown and the dialog
 * stays open. Most methods first offer their call to Robust's PatchProxy and return its result
 * early when a patch handles it.
 */
package com.jalnoren.plugin.shutdown.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jalnoren.analytics.AiolosAnalytics;
import com.jalnoren.app.App;
import com.jalnoren.bean.ADMediaBean;
import com.jalnoren.bean.OpenAppBean;
import com.jalnoren.managers.DeviceInfoManager;
import com.jalnoren.plugin.shutdown.R;
import com.jalnoren.plugin.shutdown.factory.OpenAppFactory;
import com.jalnoren.plugins.pao.BBAdSystemPao;
import com.jalnoren.umeng.UmengAnalytics;
import com.jalnoren.utils.BitmapUtil;
import com.jalnoren.utils.BusinessAdUtil;
import com.jalnoren.utils.BusinessMarketUtil;
import com.jalnoren.utils.MarketUtil;
import com.jalnoren.utils.NetUtil;
import com.jalnoren.utils.SoundUtil;
import com.jalnoren.utils.ToastUtil;
import com.jalnoren.utils.UIUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.HashMap;
import java.util.Map;

/**
 * 媒体广告的退出弹出
 */
public class ExitMediaDialog extends BaseExitDialog {
    /**
     * Robust redirect field that every PatchProxy.proxy call in this class passes in to decide
     * whether a patched body replaces the original one.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Derived from the ad in Builder.build; reportExit and onAdClick both read openApp.appKey, so
     * it must be assigned before either is called.
     */
    private OpenAppBean openApp;

    /**
     * Private so that instances come only from Builder.build, which applies the theme, the layout
     * and openApp in the required order.
     */
    private ExitMediaDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Keeps only the Context, and each build call creates a new dialog, so one Builder can produce
     * several dialogs.
     */
    public static class Builder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private Context context;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * findViewById only finds views after setContentView, so the layout must be chosen before
         * showGuideFingers and the view lookups below. build never calls show itself, so the
         * caller must show the returned dialog.
         */
        public ExitMediaDialog build(ADMediaBean adBean) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{adBean}, this, changeQuickRedirect, false, "do(ADMediaBean)", new Class[]{ADMediaBean.class}, ExitMediaDialog.class);
            if (result.isSupported)
                return (ExitMediaDialog) result.result;

            ExitMediaDialog dialog = new ExitMediaDialog(context, R.style.Dialog);

            // Must stay ahead of reportExit below and of any ad click, because both read openApp.
            dialog.openApp = OpenAppFactory.createOpenAppBean(adBean);

            //判断横竖屏
            if (App.get().isScreenVertical) {
                dialog.setContentView(R.layout.dialog_exit_media_portrait);
            } else {
                dialog.setContentView(R.layout.dialog_exit_media_landscape);
            }
            showGuideFingers(dialog);
            //加载图片
            ImageView iv_pic = (ImageView) dialog.findViewById(R.id.iv_pic);
            // Only a lowercase ".gif" suffix selects the animated loader, so a path such as
            // "ad.GIF" goes to loadStaticImage; the path must be non-null here.
            if (adBean.getLocalImagePath().endsWith(".gif")) {
                loadGif(iv_pic, adBean);
            } else {
                loadStaticImage(iv_pic, adBean);
            }
            //点击广告区域
            iv_pic.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View view) {
                    if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, "onClick(View)", new Class[]{View.class}, Void.TYPE).isSupported)
                        return;

                    // Delegates to the outer dialog, so the Wi-Fi check and the dismissal logic
                    // live in one place.
                    dialog.onAdClick();
                }
            });
            // 记录广告显示次数
            dialog.recordShowTimeHolder();
            // Writes nothing when isInvalid reports missing ad fields.
            recordShowTime(adBean);
            // 统计本地广告显示
            BBAdSystemPao.handleLocalData("2");

            // Runs after openApp is assigned, since reportExit reads openApp.appKey.
            dialog.reportExit(adBean);
            //玩
            ((RelativeLayout) dialog.findViewById(R.id.rl_close)).setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View view) {
                    if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, "onClick(View)", new Class[]{View.class}, Void.TYPE).isSupported)
                        return;

                    // Only closes the dialog; no analytics event is sent from this view.
                    dialog.dismiss();
                }
            });
            //退出应用
            dialog.findViewById(R.id.iv_exit).setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View view) {
                    if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, "onClick(View)", new Class[]{View.class}, Void.TYPE).isSupported)
                        return;

                    // Calls the static exit on BaseExitDialog without dismissing this dialog
                    // first.
                    BaseExitDialog.exitApp();
                }
            });
            //play图
            dialog.findViewById(R.id.iv_play).setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View view) {
                    if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, "onClick(View)", new Class[]{View.class}, Void.TYPE).isSupported)
                        return;

                    // The play overlay reuses the picture's listener through performClick, so both
                    // views end in onAdClick.
                    iv_pic.performClick();
                }
            });
            return dialog;
        }

        /**
         * 显示退出键引导手
         */
        private void showGuideFingers(ExitMediaDialog dialog) {
            // Sizes the guide hand in dp according to orientation: 70x75 in portrait and 98x106 in
            // landscape, converted to pixels by UIUtil.dip2Px.
            if (PatchProxy.proxy(new Object[]{dialog}, this, changeQuickRedirect, false, "do(d)", new Class[]{ExitMediaDialog.class}, Void.TYPE).isSupported)
                return;

            ImageView iv_guide_fingers = (ImageView) dialog.findViewById(R.id.iv_guide_fingers);
            // The cast requires the view's parent to be a RelativeLayout; the params are changed
            // in place and then set again so the new size takes effect.
            RelativeLayout.LayoutParams fingersParams = (RelativeLayout.LayoutParams) iv_guide_fingers.getLayoutParams();
            if (App.get().isScreenVertical) {
                fingersParams.width = UIUtil.dip2Px(70);
                fingersParams.height = UIUtil.dip2Px(75);
            } else {
                fingersParams.width = UIUtil.dip2Px(98);
                fingersParams.height = UIUtil.dip2Px(106);
            }
            iv_guide_fingers.setLayoutParams(fingersParams);
            iv_guide_fingers.setVisibility(View.VISIBLE);
            // The cast requires the layout to give this ImageView an AnimationDrawable, and a
            // frame animation does not run until start is called.
            AnimationDrawable animationDrawable = (AnimationDrawable) iv_guide_fingers.getDrawable();
            // 开始播放
            animationDrawable.start();
            // 播放引导音效
            SoundUtil.get().playEffect(R.raw.zmtpy_tp);
        }

        private void loadGif(ImageView iv_pic, ADMediaBean adBean) {
            if (PatchProxy.proxy(new Object[]{iv_pic, adBean}, this, changeQuickRedirect, false, "do(ImageView,ADMediaBean)", new Class[]{ImageView.class, ADMediaBean.class}, Void.TYPE).isSupported)
                return;

            // FIT_XY stretches the animation to fill the view and ignores its aspect ratio.
            iv_pic.setScaleType(ImageView.ScaleType.FIT_XY);
            // Loads through the application context, and DiskCacheStrategy.SOURCE keeps the
            // original file data in Glide's disk cache.
            Glide.with(App.get()).load(adBean.getLocalImagePath())
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE).into(iv_pic);
        }

        private void loadStaticImage(ImageView iv_pic, ADMediaBean adBean) {
            if (PatchProxy.proxy(new Object[]{iv_pic, adBean}, this, changeQuickRedirect, false, "if(ImageView,ADMediaBean)", new Class[]{ImageView.class, ADMediaBean.class}, Void.TYPE).isSupported)
                return;

            Bitmap bitmap;
            // A path that starts with "res/" is read from the APK assets, and any other path is
            // read from the file system; for example, "res/exit.png" goes to getBitmapFromAssets.
            if (adBean.getLocalImagePath().startsWith("res/")) {
                bitmap = BitmapUtil.getBitmapFromAssets(adBean.getLocalImagePath());
            } else {
                bitmap = BitmapUtil.getBitmapFromPath(adBean.getLocalImagePath());
            }
            UIUtil.drawWithDrawable(iv_pic, bitmap);
        }

        /**
         * 记录广告显示
         */
        private void recordShowTime(ADMediaBean adBean) {
            if (PatchProxy.proxy(new Object[]{adBean}, this, changeQuickRedirect, false, "if(ADMediaBean)", new Class[]{ADMediaBean.class}, Void.TYPE).isSupported)
                return;
            if (isInvalid(adBean)) return;
            // Builds the show-count key from a fixed prefix and the ad ident; for example, ident
            // "abc" gives "selfad_2_abc".
            String mBBAdShowIdent = "selfad_2_" + adBean.getIdent();
            BBAdSystemPao.writeShowTime(mBBAdShowIdent, adBean.getUpdateTime(), adBean.getShowNum());
        }

        /**
         * 验证是否合法广告
         *
         * @return {@code true} 广告数据非法 {@code false} 广告数据合法
         */
        private boolean isInvalid(ADMediaBean adBean) {
            // Returns true when adBean is null or when any of showNum, ident or updateTime is null
            // or empty, since TextUtils.isEmpty treats both cases the same.
            PatchProxyResult result = PatchProxy.proxy(new Object[]{adBean}, this, changeQuickRedirect, false, "for(ADMediaBean)", new Class[]{ADMediaBean.class}, Boolean.TYPE);
            if (result.isSupported)
                return (Boolean) result.result;
            boolean isInvalid = false;
            if (adBean == null) {
                isInvalid = true;
            } else {
                if (TextUtils.isEmpty(adBean.getShowNum()) || TextUtils.isEmpty(adBean.getIdent()) || TextUtils.isEmpty(adBean.getUpdateTime())) {
                    isInvalid = true;
                }
            }
            return isInvalid;
        }

    }

    /**
     * 广告点击响应
     */
    private void onAdClick() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "for()", new Class[0], Void.TYPE).isSupported)
            return;

        // Without Wi-Fi, no open event, analytics record or market launch happens, and the dialog
        // stays up.
        if (NetUtil.isWiFiActive()) {
            // checkDownloadMarket picks one of two event ids here, and the same check later
            // chooses how the dialog is closed.
            if (BusinessMarketUtil.checkDownloadMarket()) {
                OpenAppFactory.sendOpenEvent("9614012520C7DF0539FA9A8335BE7F31", openApp);
            } else {
                OpenAppFactory.sendOpenEvent("a987a02a4d1f484d822ce6ddd59b39f9", openApp);
            }

            AiolosAnalytics.get().recordEvent("AF4B3591-FEDA-6467-85DB-53DA7A0AC756", openApp.appKey);

            // 自推广告类型
            String adType = BusinessAdUtil.getClickOperation(openApp.appKey);
            AiolosAnalytics.get().recordEvent("BC681938-802A-A877-4978-F95274ED829A", adType);

            // Single-entry map from appKey to adType; for example, {appKey: adType}.
            Map<String, String> feedBackData = new HashMap<>();
            feedBackData.put(openApp.appKey, adType);
            // 自推反馈效果
            AiolosAnalytics.get().startTrack("ZMT002", feedBackData);
            MarketUtil.openRecommendApp(openApp);

            // The same market check decides between dismissFromMedia and a plain dismiss once the
            // app has been opened.
            if (BusinessMarketUtil.checkDownloadMarket()) {
                dismissFromMedia();
            } else {
                dismiss();
            }
        } else {
            ToastUtil.toastShort(UIUtil.getString(R.string.no_wifi_tips));
        }
    }

    /**
     * 上报推荐
     */
    private void reportExit(ADMediaBean adBean) {
        if (PatchProxy.proxy(new Object[]{adBean}, this, changeQuickRedirect, false, "do(ADMediaBean)", new Class[]{ADMediaBean.class}, Void.TYPE).isSupported)
            return;
        // The Umeng event is sent only for default ads, and its content joins the network string
        // and the only-app flag.
        if (BusinessAdUtil.isDefaultAd(adBean.getAdType())) { // 默认广告
            // 网络情况
            String netType = NetUtil.getNetString();
            // 是否为唯一宝宝巴士应用
            String isOnly = DeviceInfoManager.get().isOnlyOneJalnorenAppStr();
            // For example, if getNetString returned "wifi" and isOnly were "1", content would be
            // "wifi_1".
            String content = netType + "_" + isOnly;
            // 显示数
            UmengAnalytics.get().sendEventWithMap("2FC9476BFA62A16B52704E7D581EFE96", "\u9000\u5c4f", content);
        }
        // Sent for every ad type, unlike the Umeng event above.
        AiolosAnalytics.get().recordEvent("A817D6AF-E01B-F37E-6CD5-462CC746AC2A", openApp.appKey);
        // As in onAdClick, the market check chooses which open-event id is reported.
        if (BusinessMarketUtil.checkDownloadMarket()) {
            OpenAppFactory.sendOpenEvent("7464067C453F12E0326493C4F7D37F40", openApp);
        } else {
            OpenAppFactory.sendOpenEvent("1ec6579cd39048719bab649e3dfd2e93", openApp);
        }
    }

}
