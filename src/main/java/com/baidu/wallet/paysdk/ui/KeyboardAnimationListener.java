/*
 * Finishes the second half of a view switch on the set-and-confirm password screen. When the
 * incoming view's animation ends, it applies the stored target visibility and moves focus to that
 * view. If the view is the set or confirm layout, it also attaches the matching secure-keyboard
 * edit text to it. All the state it reads comes from the ViewSwitchAnimationListener that created
 * it.
 */
package com.baidu.wallet.paysdk.ui;

import android.view.animation.Animation;

import com.baidu.wallet.base.widget.SafeKeyBoardEditText;

/**
 * 输入框切换动画监听
 */
public class KeyboardAnimationListener implements Animation.AnimationListener {
    final ViewSwitchAnimationListener owner;

    KeyboardAnimationListener(ViewSwitchAnimationListener owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        owner.nextView.setVisibility(owner.nextVisibility);
        owner.nextView.requestFocus();
        SafeKeyBoardEditText keyboardHost = null;
        if (owner.nextView == owner.activity.setPwdLayout) {
            keyboardHost = owner.activity.setPwdEditText;
        } else if (owner.nextView == owner.activity.confirmPwdLayout) {
            keyboardHost = owner.activity.confirmPwdEditText;
        } else {
            // Any other target view gets no keyboard setup, though its visibility and focus were
            // still applied above.
            return;
        }
        keyboardHost.initSafeKeyBoardParams(owner.activity.keyboardParentView,
                owner.activity.keyboardScrollView, owner.nextView, true);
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
