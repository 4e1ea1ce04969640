/*
 * Wraps a GDT express native ad view in an inflated open-screen template, sizes it for the screen
 * orientation, renders it and reports creation to the callback. A skip label and a countdown from
 * 5 both end the screen through onDismissed on the same callback. showNativeAd must run before
 * onResume, because it creates the countdown handler and finds the ad tip view that onResume uses.
 * Each onResume restarts the countdown.
 */
package com.jalnoren.plugin.gdt.view;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnoren.app.App;
import com.jalnoren.interfaces.IShowOpenScreenCallback;
import com.jalnoren.plugin.gdt.PluginGdt;
import com.jalnoren.plugin.gdt.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.superdo.magina.autolayout.util.LayoutUtil;

/**
 * 名称：自渲染开屏广告样式
 * <br>功能描述：根据信息流广告的宽高填充模板
 */
public class NativeAdTemplet {

    public static ChangeQuickRedirect changeQuickRedirect;
    private ViewGroup templetView;
    private CountdownHandler timerHandler;
    private ImageView adTipView;

    public ViewGroup showNativeAd(NativeExpressADView view, IShowOpenScreenCallback callback) {
        // When the Robust patch hook handles the call, its result replaces this body.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{view, callback}, this, changeQuickRedirect, false, "do(NativeExpressADView,IShowOpenScreenCallback)", new Class[]{NativeExpressADView.class, IShowOpenScreenCallback.class}, ViewGroup.class);
        if (result.isSupported) {
            return (ViewGroup) result.result;
        }
        templetView = (ViewGroup) View.inflate(App.get().mainActivity, R.layout.gdt_layout_open_screen_native_templet, null);
        // -1 is MATCH_PARENT for both sides, and index 0 places the ad beneath the template's
        // other children, such as the timer and the tip.
        view.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        templetView.addView(view, 0);
        try {
            // A failing setAdSize is only printed; render still runs with whatever size the view
            // already has.
            view.setAdSize(getAdSize());
        } catch (Exception e) {
            e.printStackTrace();
        }
        view.render();
        if (callback != null) {
            callback.onCreate(PluginGdt.GDT_NATIVEAD_TEMPLET_TAG);
        }
        final TextView timerView = templetView.findViewById(R.id.tv_timer);
        timerView.setOnClickListener(new View.OnClickListener() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, "onClick(View)", new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Skipping reports onPass then onDismissed and detaches the listener so a second
                // tap can't repeat them. It also resets the handler, so the queued tick is dropped
                // and the running countdown does not reach onFinish.
                if (callback != null) {
                    callback.onPass(PluginGdt.GDT_NATIVEAD_TEMPLET_TAG);
                    callback.onDismissed(PluginGdt.GDT_NATIVEAD_TEMPLET_TAG);
                    timerView.setOnClickListener(null);
                    if (timerHandler != null) {
                        timerHandler.reset();
                    }
                }
            }
        });
        adTipView = templetView.findViewById(R.id.iv_ad_tip);
        LayoutUtil.adapterView4RL(adTipView, 119.0f, 43.0f, 0.0f, 807.0f, 30.0f, 0.0f);
        timerHandler = new CountdownHandler(new TimerCallback() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onTick(int time) {
                if (PatchProxy.proxy(new Object[]{new Integer(time)}, this, changeQuickRedirect, false, "do(int)", new Class[]{int.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The first tick reports 5, so the label is made visible from the second tick, 4,
                // onward; whether it shows at 5 depends on the layout.
                if (time == 4) {
                    timerView.setVisibility(View.VISIBLE);
                }
                timerView.setText(time + "跳过");
            }

            @Override
            public void onFinish() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "do()", new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // The callback is null-checked here, as in the skip handler.
                if (callback != null) {
                    callback.onDismissed(PluginGdt.GDT_NATIVEAD_TEMPLET_TAG);
                }
            }
        });
        return templetView;
    }

    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "do()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Each resume restarts the countdown from 5, because start resets it; calling this before
        // showNativeAd fails on the null handler.
        timerHandler.start();
        if (!isLongScreen()) {
            adTipView.setVisibility(View.VISIBLE);
        }
    }

    interface TimerCallback {

        void onFinish();

        void onTick(int sec);
    }

    class CountdownHandler extends Handler {

        public static ChangeQuickRedirect changeQuickRedirect;
        private int MSG_TICK = 1;
        private TimerCallback callback;
        /**
         * Ticks run from this value down to 0 before onFinish.
         */
        private int totalSeconds = 5;
        private int remainingSeconds = 0;

        /**
         * The implicit no-argument Handler constructor binds to the Looper of the thread running
         * showNativeAd, so ticks are delivered on that thread.
         */
        CountdownHandler(TimerCallback cb) {
            callback = cb;
        }

        public void start() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "do()", new Class[0], Void.TYPE).isSupported) {
                return;
            }
            // Resetting first drops any tick still queued, so calling start twice does not run two
            // countdowns.
            reset();
            sendEmptyMessage(MSG_TICK);
        }

        void reset() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "if()", new Class[0], Void.TYPE).isSupported) {
                return;
            }
            removeMessages(MSG_TICK);
            remainingSeconds = totalSeconds;
        }

        @Override
        public void handleMessage(Message msg) {
            if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, "handleMessage(Message)", new Class[]{Message.class}, Void.TYPE).isSupported) {
                return;
            }
            super.handleMessage(msg);
            if (msg.what != MSG_TICK) {
                return;
            }
            // The next tick is queued before the callbacks, and on the finish path reset then
            // removes it, which stops the loop. Trace from start: ticks 5, 4, 3, 2, 1, 0 arrive at
            // one-second steps. At about six seconds remaining is -1, so onFinish fires, reset
            // restores 5 and the decrement leaves 4.
            sendEmptyMessageDelayed(MSG_TICK, 1000);
            if (remainingSeconds < 0) {
                callback.onFinish();
                reset();
            } else {
                callback.onTick(remainingSeconds);
            }
            remainingSeconds--;
        }

    }

    private ADSize getAdSize() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "if()", new Class[0], ADSize.class);
        if (result.isSupported) {
            return (ADSize) result.result;
        }
        int w, h;
        //适配屏幕方向
        if (App.get().isScreenVertical) {
            //竖屏的全屏是1520宽，1800高的图
            float k = App.getPhoneConf().getHeightUnit() * 1.0f / 1920;
            // Example: heightUnit 1080 gives k 0.5625, so h is 1012 and w is 855 after truncation.
            h = (int) (1800 * k);
            w = (int) (1520 * k);
        } else {
            //横屏宽为高度单位，高按900/1920的比例计算
            float unitW = App.getPhoneConf().getHeightUnit();
            // The division is done in float because unitW is a float, e.g. 1080 gives h 506 and w
            // 1080.
            h = (int) (unitW * 900 / 1920);
            w = (int) unitW;
        }
        return new ADSize(w, h);
    }

    /**
     * 判断长宽比是否不小于2
     */
    private boolean isLongScreen() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "for()", new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Portrait always returns false, so onResume always shows the ad tip in portrait.
        if (!App.get().isScreenVertical) {
            return App.getPhoneConf().getHeight() / App.getPhoneConf().getWidth() >= 2.0f;
        } else {
            return false;
        }
    }
}
