/*
 * Fills a full-screen GDT native open-screen layout from the ad item in PluginGdt.openScreenItem,
 * choosing a portrait or landscape layout and scaling its views from the phone's size units. A
 * 3.5-second timer and the resume state decide the timed close: it dismisses only once time is up
 * and the view is resumed, so a pause defers closing to the next onResume. Clicking the background
 * either opens a confirm dialog for app ads, or hands the click to the item and closes. dismiss
 * nulls the callback, so only its first call reports onDismissed.
 */
package com.jalnoren.plugin.gdt.view;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnoren.app.App;
import com.jalnoren.interfaces.IShowOpenScreenCallback;
import com.jalnoren.plugin.gdt.PluginGdt;
import com.jalnoren.plugin.gdt.R;
import com.jalnoren.utils.UIUtil;
import com.bumptech.glide.Glide;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.superdo.magina.autolayout.util.LayoutUtil;

/**
 * 名称：腾讯原生开屏
 * <br>功能描述：根据数据源的内容填充广告内容
 */
public class OpenScreenView extends RelativeLayout implements View.OnClickListener {

    public static ChangeQuickRedirect changeQuickRedirect;
    public IShowOpenScreenCallback callback;

    private boolean timeUp = false;
    /**
     * Starts true so the timer can dismiss even if onResume is never called.
     */
    private boolean resumed = true;
    private View rootView;
    private AppCompatImageView backgroundView, experienceView, adImageView;
    private TextView titleView, descView;

    public OpenScreenView(Context context, IShowOpenScreenCallback callback) {
        super(context);
        if (App.get().isScreenVertical) {
            // With this view as root, inflate attaches the layout and returns this view, so
            // findView searches this view's own children.
            rootView = inflate(context, R.layout.activity_gdt_open_screen_por, this);
        } else {
            rootView = inflate(context, R.layout.activity_gdt_open_screen_lan, this);
        }
        this.callback = callback;
        // The timer is posted before the views are filled, so the 3.5 seconds count from
        // construction; initViews needs rootView, set just above, and openScreenItem must already
        // be set.
        startCountdown();
        initViews();
        bindListeners();
    }

    public void onResume() {
        // If the Robust patch hook handles the call, this body is skipped.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "do()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        resumed = true;
        dismissIfReady();
    }

    public void onPause() {
        resumed = false;
    }

    private void dismissIfReady() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "int()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (timeUp && resumed) {
            dismiss();
        }
    }

    private void startCountdown() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "new()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        UIUtil.postTaskDelay(new Runnable() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // Runs 3500 ms after construction; if the view is paused then, dismissal waits for
                // the next onResume.
                timeUp = true;
                dismissIfReady();
            }
        }, 3500);
    }

    private void initViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "try()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        backgroundView = findView(R.id.iv_bg);
        experienceView = findView(R.id.iv_experience);
        adImageView = findView(R.id.iv_ad);
        titleView = findView(R.id.tv_title);
        descView = findView(R.id.tv_des);
        if (App.get().isScreenVertical) {
            adaptPortraitLayout();
        } else {
            adaptLandscapeLayout();
        }
        titleView.setText(PluginGdt.openScreenItem.getTitle());
        descView.setText(PluginGdt.openScreenItem.getDesc());
        // Glide loads the ad image asynchronously into adImageView, and exposure is reported
        // against the background view right after the text is filled.
        Glide.with(App.get()).load(PluginGdt.openScreenItem.getImgUrl()).into(adImageView);
        PluginGdt.openScreenItem.onExposured(backgroundView);
        if (callback != null) {
            callback.onCreate("腾讯原生开屏");
        }
    }

    private void bindListeners() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "byte()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        backgroundView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, "onClick(View)", new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        if (v == backgroundView) {
            if (callback != null) {
                callback.onClick("腾讯原生开屏");
            }
            // App ads only show the confirm dialog and stay on screen. Other ads forward the click
            // to the item, report leaving the app and dismiss at once, so the later timer
            // dismissal reaches no callback.
            if (PluginGdt.openScreenItem.isAPP()) {
                showConfirmDialog();
            } else {
                PluginGdt.openScreenItem.onClicked(v);
                if (callback != null) {
                    callback.onLeaveApp("腾讯原生开屏");
                }
                dismiss();
            }
        }
    }

    private void showConfirmDialog() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "case()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        PluginGdt.showConfirm(0, null);
    }

    private void adaptLandscapeLayout() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "char()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        int unitW = App.getPhoneConf().getHeightUnit();
        // Integer math, e.g. heightUnit 1080 gives 972000 / 1920 = 506 for the background height.
        int unifH = unitW * 900 / 1920;
        LayoutUtil.adapterView4RL(backgroundView, unitW, unifH, 0.0f, 0.0f, 0.0f, 0.0f);
        float k = App.getPhoneConf().getHeightUnit() * 1.0f / 1920;
        float w = 888;
        float h = 496;
        float text = 20;
        LayoutUtil.adapterView4RL(adImageView, (int) (w * k), (int) (h * k), (int) (234 * k), (int) (214 * k), 0.0f, 0.0f);
        text = text * k;
        TextView recommendView = findView(R.id.tv_recommend);
        // The cast binds to text before the multiply, e.g. k 0.5625 gives text 11.25 and size 11 *
        // 3 = 33; the same truncate-then-triple pattern sizes the title and the description.
        LayoutUtil.adapterTextSize(recommendView, (int) text * 3);
        LayoutUtil.adapterView4LL(recommendView, 0, 0, 88, 222 * k, 0, 0);
        LayoutUtil.adapterTextSize(titleView, (int) (17 * k) * 3);
        LayoutUtil.adapterView4LL(titleView, 0, 0, 88, 40 * k, 0, 0);
        descView.setLineSpacing(0, 1.3f);
        LayoutUtil.adapterTextSize(descView, (int) (10 * k) * 3);
        LayoutUtil.adapterView4LL(descView, 475, 100, 88, text, 0, 0);
        LayoutUtil.adapterView4LL(experienceView, (int) (328 * k), (int) (148 * k), 72, 40 * k, 0, 0);
    }

    private void adaptPortraitLayout() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "else()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        float pW = App.getPhoneConf().getWidthUnit();
        float k = App.getPhoneConf().getHeightUnit() * 1.0f / 1920;
        float w = 1520 * k;
        float h = 1800 * k;
        // The background is wider than the screen, and a negative margin of half the overhang
        // centers it, e.g. k 1 gives w 1520, and pW 1080 gives left -220 on each side.
        float left = -(w - pW) / 2;
        LayoutUtil.adapterView4RL(backgroundView, w, h, left, 0, left, 0);
        //广告角标
        LayoutUtil.adapterView4RL(findView(R.id.iv_adtip), 120 * k, 44 * k, 0, 1734 * k, 22 * k, 0);
        //广告图片
        LayoutUtil.adapterView4RL(adImageView, 875 * k, 491 * k, 0, 690 * k, 0, 0);
        //介绍文字背景
        LayoutUtil.adapterView4RL(findView(R.id.rl_des), pW, 400 * k, 0, 250 * k, 0, 0);
        TextView recommendView = findView(R.id.tv_recommend);
        // Text sizes truncate before tripling, e.g. k 0.5625 gives 24 * k = 13.5, so 13 * 3 = 39.
        LayoutUtil.adapterTextSize(recommendView, (int) (24 * k) * 3);
        LayoutUtil.adapterView4RL(recommendView, pW, 90 * k);
        LayoutUtil.adapterTextSize(titleView, (int) (20 * k) * 3);
        LayoutUtil.adapterView4RL(titleView, pW, 70 * k, 0, 154 * k, 0, 0);
        descView.setLineSpacing(0, 1.3f);
        LayoutUtil.adapterTextSize(descView, (int) (10 * k) * 3);
        LayoutUtil.adapterView4RL(descView, 494 * k, 100 * k, 0, 252 * k, 0, 0);
        LayoutUtil.adapterView4RL(experienceView, 482 * k, 172 * k, 0, 1310 * k, 0, 0);
    }

    public void dismiss() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "for()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Nulling the callback means repeated dismiss calls, from the timer, resume or click
        // paths, report onDismissed only once.
        if (callback != null) {
            callback.onDismissed("");
            callback = null;
        }
    }

    private <T extends View> T findView(int viewId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(viewId)}, this, changeQuickRedirect, false, "do(int)", new Class[]{int.class}, View.class);
        if (result.isSupported) {
            return (T) result.result;
        }
        // The cast is unchecked, so asking for the wrong view type fails with ClassCastException
        // where the result is assigned.
        return (T) rootView.findViewById(viewId);
    }

}
