/*
 * Chains the two animations of a view switch on the set-and-confirm password screen. When the
 * outgoing view's animation ends, it applies that view's final visibility and hooks a
 * KeyboardAnimationListener onto the incoming animation. It then makes the incoming view visible
 * if needed and starts the animation on it. That keyboard listener later reads the stored
 * nextView, nextVisibility and activity.
 */
package com.baidu.wallet.paysdk.ui;

import android.view.View;
import android.view.animation.Animation;

public class ViewSwitchAnimationListener implements Animation.AnimationListener {
    final PwdSetAndConfirmActivity activity;
    final View currentView;
    final int currentVisibility;
    final Animation inAnimation;
    final View nextView;
    final int nextVisibility;

    ViewSwitchAnimationListener(PwdSetAndConfirmActivity activity, View currentView,
            int currentVisibility, Animation inAnimation, View nextView,
            int nextVisibility) {
        this.activity = activity;
        this.currentView = currentView;
        this.currentVisibility = currentVisibility;
        this.inAnimation = inAnimation;
        this.nextView = nextView;
        this.nextVisibility = nextVisibility;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        currentView.setVisibility(currentVisibility);
        // The listener is attached before startAnimation, so it is already in place when the
        // in-animation ends.
        inAnimation.setAnimationListener(new KeyboardAnimationListener(this));
        if(nextView.getVisibility()!=View.VISIBLE){
            nextView.setVisibility(View.VISIBLE);
        }
        nextView.startAnimation(inAnimation);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        // Do nothing
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // Do nothing
    }
}
