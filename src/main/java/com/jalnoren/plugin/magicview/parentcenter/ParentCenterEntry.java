/*
 * Wraps an ImageView as the parent-center entry button. The button starts hidden and is moved
 * aside by the notch size on notched screens. Pressing it scales it up. Releasing it requests the
 * parent-center ad, opens the verification page and reports an event. show() makes the button
 * visible and reports an event only while MagicViewState.isReady(); otherwise it hides the button.
 */
package com.jalnoren.plugin.magicview.parentcenter;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.jalnoren.plugin.magicview.common.MagicViewLayoutConfig;
import com.jalnoren.plugin.magicview.common.MagicViewState;
import com.jalnoren.plugins.pao.BBAdSystemPao;
import com.jalnoren.plugins.pao.UmPao;
import com.jalnoren.plugins.pao.VerifyPao;
import com.jalnoren.utils.NotchScreenUtil;
import com.superdo.magina.autolayout.util.LayoutUtil;

/**
 * Description：家长中心入口
 */
public class ParentCenterEntry {
    /**
     * Taken from the button, so the notch checks and notch size come from the button's own
     * context.
     */
    private Context context;
    private ImageView button;

    public ParentCenterEntry(ImageView button) {
        this.button = button;
        // The button stays hidden until show() finds the state ready.
        button.setVisibility(View.GONE);
        this.context = button.getContext();
        setTouchListener();

        if (NotchScreenUtil.hasNotch(context)) {
            // Layout types 2 and 1 pass the notch size in different argument positions of
            // adapterView4RL. Any other layout type gets no offset even on a notched screen.
            if (MagicViewLayoutConfig.getLayoutType() == 2) {
                LayoutUtil.adapterView4RL(button, 0f, 0f, 0f, 0f, NotchScreenUtil.getNotchUnitSize(context), 0f);
            } else if (MagicViewLayoutConfig.getLayoutType() == 1) {
                LayoutUtil.adapterView4RL(button, 0f, 0f, 0f, NotchScreenUtil.getNotchUnitSize(context), 0f, 0f);
            }
        }
    }

    /**
     * 设置触摸事件
     */
    private void setTouchListener() {
        button.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Scaling to 1.1 on press gives visual feedback. Every path that ends the gesture
                // restores the scale to 1.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    v.setScaleX(1.1f);
                    v.setScaleY(1.1f);

                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Every ACTION_UP resets the scale and then fires the ad request, the
                    // verification page and the event. No check is made that the finger is still
                    // over the button.
                    v.setScaleX(1f);
                    v.setScaleY(1f);

                    //请求家长中心广告
                    BBAdSystemPao.requestParentCenterAd();

                    //显示验证页面
                    VerifyPao.showVerify(2, 8404, "家长中心");

                    //事件上报反馈
                    UmPao.sendEventWithMap("22A85E02FCB8911F432EBF38FE4227C0", "欢迎页面", MagicViewLayoutConfig.getEventParams());
                } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    // A cancelled gesture only restores the scale, so no page opens.
                    v.setScaleX(1f);
                    v.setScaleY(1f);
                }
                // Returning true consumes every event, which is what lets ACTION_UP reach this
                // listener after ACTION_DOWN.
                return true;
            }
        });
    }

    public void show() {
        if (MagicViewState.isReady()) {
            // The event is sent on every call while ready, even if the button is already visible.
            button.setVisibility(View.VISIBLE);

            //事件上报反馈
            UmPao.sendEventWithMap("723EAF9CB939EC29E99B02742C3FD6B5", "欢迎页面", MagicViewLayoutConfig.getEventParams());
        } else {
            // Hiding here also removes a button that an earlier call had shown.
            hide();
        }
    }

    public void hide() {
        button.setVisibility(View.GONE);
    }
}
