/*
 * Runs short property animations on Android views: sliding a view vertically off or onto the
 * screen, shrinking and regrowing it about its bottom-left corner, and a staged zoom to the centre
 * of a container with two fading backdrop views. Most methods defer their work with view.post and
 * use the view's tag as a busy marker. The tag is set to a method-specific string when the
 * animation starts and reset to an empty string when it ends, and a call whose string matches the
 * current tag returns at once. animateToCenter instead chains four animator sets through end
 * listeners.
 */
package com.jalnoren.plugin.parentcenter.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;

import com.jalnoren.app.App;
import com.jalnoren.plugin.parentcenter.R;

/**
 * 描述：头部;底部;图片加载动画
 */
public class ViewAnimations {
    /**
     * 从上滑出
     *
     * @param view
     */
    public static void slideOutTop(final View view) {
        if (view == null) return;
        // Returns when the tag already holds this method's marker, so a repeat call while the
        // slide runs is ignored; a marker set by another method does not block it.
        if ("topViewUp".equals(view.getTag())) return;
        // Posting defers reading y and height until the runnable runs on the view's thread,
        // instead of reading them at call time.
        view.post(new Runnable() {
            @Override
            public void run() {
                // Ends at minus the view's height, so its bottom edge sits at y 0 and the whole
                // view lies above the parent's top.
                ObjectAnimator trans = ObjectAnimator.ofFloat(view, "y", view.getY(), -view.getHeight());
                AnimatorSet set = new AnimatorSet();
                set.setDuration(300);
                set.play(trans);
                set.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        view.setTag("topViewUp");
                        super.onAnimationStart(animation);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        // Clearing to an empty string lets any of the guarded methods run again.
                        view.setTag("");
                    }
                });
                set.start();
            }
        });
    }

    ;

    /**
     * 从上滑入
     *
     * @param view
     */
    public static void slideInTop(final View view) {
        if (view == null) return;
        // This marker differs from slideOutTop's, so sliding in may start while a slide out is
        // under way; the later start then overwrites the tag.
        if ("topViewdown".equals(view.getTag())) return;

        view.post(new Runnable() {
            @Override
            public void run() {
                // Animates from the current y back to 0, the top of the parent.
                ObjectAnimator trans = ObjectAnimator.ofFloat(view, "y", view.getY(), 0);
                AnimatorSet set = new AnimatorSet();
                set.setDuration(300);
                set.play(trans);
                set.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        view.setTag("topViewdown");
                        super.onAnimationStart(animation);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        view.setTag("");
                    }
                });
                set.start();
            }
        });
    }

    ;

    /**
     * 从下滑出
     *
     * @param view
     */
    public static void slideOutBottom(final View view) {
        if (view == null) return;
        if ("bottomViewDown".equals(view.getTag())) return;
        view.post(new Runnable() {
            @Override
            public void run() {
                // The target y is the value App.getPhoneConf().getWidth() returns; the slide moves
                // the view's top edge there.
                ObjectAnimator trans = ObjectAnimator.ofFloat(view, "y", view.getY(), App.getPhoneConf().getWidth());
                AnimatorSet set = new AnimatorSet();
                set.setDuration(300);
                set.play(trans);
                set.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        view.setTag("bottomViewDown");
                        super.onAnimationStart(animation);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        view.setTag("");
                    }
                });
                set.start();
            }
        });
    }

    ;

    /**
     * 从下滑入
     *
     * @param view
     */
    public static void slideInBottom(final View view) {
        if (view == null) return;
        if ("bottomViewUp".equals(view.getTag())) return;
        view.post(new Runnable() {
            @Override
            public void run() {

                // The target y puts the view's bottom edge at the configured height: with a height
                // of 1920 and a view 200 tall, the view ends at y 1720.
                ObjectAnimator trans = ObjectAnimator.ofFloat(view, "y", view.getY(), App.getPhoneConf().getHeight() - view.getHeight());
                AnimatorSet set = new AnimatorSet();
                set.setDuration(300);
                set.play(trans);
                set.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        view.setTag("bottomViewUp");
                        super.onAnimationStart(animation);

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        view.setTag("");
                    }
                });
                set.start();
            }
        });
    }

    ;

    /**
     * 将 view 移到容器中心并按比例放大，淡入两张背景图，2 秒后淡出并还原
     */
    public static void animateToCenter(final View view, final View imgA, final View imgB, final int width, final int height, final int containerWidth, final int containerHeight) {
        // Reads the size directly, without posting, so the view must already be laid out with a
        // nonzero width and height for the scale factors below to be finite.
        float w = view.getWidth();
        float h = view.getHeight();
        float scaleW = width;
        float scaleH = height;
        // Fits the target box while keeping the view's aspect ratio: it matches the width first,
        // and if the resulting height is not below the box height, it matches the height instead.
        // A 100×50 view in a 300×300 box gives 300×150, scale 3; a 50×100 view first gives a
        // height of 600, so it switches to 150×300, again scale 3.
        scaleH = (scaleW / w) * h;
        if (!(scaleH < height)) {
            scaleH = height;
            scaleW = (scaleH / h) * w;
        }
        float oldX = view.getX();
        float oldY = view.getY();
        // Centres the unscaled view in the container; containerWidth / 2 is integer division, so
        // odd sizes lose half a pixel. With the pivot at the view's centre, which is the default,
        // scaling keeps the view centred as it grows.
        final float newX = (containerWidth / 2 - w / 2f);
        final float newY = (containerHeight / 2 - h / 2f);
        final ObjectAnimator trans0 = ObjectAnimator.ofFloat(view, "x", oldX, newX);
        final ObjectAnimator trans1 = ObjectAnimator.ofFloat(view, "y", oldY, newY);
        // The return animators reuse the position captured here, so the view goes back to where it
        // was when this method was called.
        final ObjectAnimator trans2 = ObjectAnimator.ofFloat(view, "x", newX, oldX);
        final ObjectAnimator trans3 = ObjectAnimator.ofFloat(view, "y", newY, oldY);

        final ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", 1f, scaleW / w);
        final ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", 1f, scaleH / h);
        final ObjectAnimator scaleX2 = ObjectAnimator.ofFloat(view, "scaleX", scaleW / w, 1f);
        final ObjectAnimator scaleY2 = ObjectAnimator.ofFloat(view, "scaleY", scaleH / h, 1f);
        final ObjectAnimator alpatima3 = ObjectAnimator.ofFloat(imgA, "alpha", 0.5f, 1f);
        final ObjectAnimator alpatima4 = ObjectAnimator.ofFloat(imgA, "alpha", 1f, 0.5f);
        final ObjectAnimator alpatima5 = ObjectAnimator.ofFloat(imgB, "alpha", 0.3f, 1f);
        final ObjectAnimator alpatima6 = ObjectAnimator.ofFloat(imgB, "alpha", 1f, 0.3f);
        final AnimatorSet showImg = new AnimatorSet();
        showImg.setDuration(500);
        // The two play() chains have no ordering between them, so the move and the scale run
        // together over the same 500 ms.
        showImg.play(trans0).with(trans1);
        showImg.play(scaleX).with(scaleY);
        final AnimatorSet hideImg = new AnimatorSet();
        hideImg.setDuration(500);
        hideImg.play(scaleX2).with(scaleY2);
        hideImg.play(trans2).with(trans3);
        final AnimatorSet showBjImg = new AnimatorSet();
        showBjImg.setDuration(300);
        showBjImg.play(alpatima3).with(alpatima5);
        final AnimatorSet hideBjImg = new AnimatorSet();
        hideBjImg.setDuration(300);
        hideBjImg.play(alpatima4).with(alpatima6);
        // Once the view is in place, the backdrops get their starting alpha before they are made
        // visible, so the first visible frame already shows 0.5 and 0.3; they then fade up.
        showImg.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                imgA.setAlpha(0.5f);
                imgB.setAlpha(0.3f);
                // The view animation is loaded with App.get().mainActivity as its context and runs
                // on imgA alongside the alpha fades; it is cleared again before the view zooms
                // back.
                Animation imgAnimaxtion = AnimationUtils.loadAnimation(App.get().mainActivity, R.anim.img_animation);
                imgAnimaxtion.setInterpolator(new LinearInterpolator());
                imgA.startAnimation(imgAnimaxtion);
                imgA.setVisibility(View.VISIBLE);
                imgB.setVisibility(View.VISIBLE);
                showBjImg.start();
            }
        });
        // Chained on alpatima3 instead of on showBjImg; both last 300 ms, so the 2 second hold
        // starts when the fade-in ends.
        alpatima3.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hideBjImg.start();
                    }
                }, 2000);
            }
        });
        // When imgA's fade-down ends, both backdrops are hidden and the reverse scale and move
        // runs, which completes the sequence: about 500 ms in, 300 ms fade up, 2 s hold, 300 ms
        // fade down, 500 ms back.
        alpatima4.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                imgA.setVisibility(View.GONE);
                imgB.setVisibility(View.GONE);
                imgA.clearAnimation();
                hideImg.start();
            }
        });
        // Only showImg is started directly; every later stage starts from a listener above.
        showImg.start();
    }

    ;

    /**
     * 向左下角收缩
     *
     * @param view
     */
    public static void shrinkToBottomLeft(final View view) {
        if (view == null) return;
        if ("narrowViewLB".equals(view.getTag())) return;
        view.post(new Runnable() {
            @SuppressLint("WrongConstant")
            @Override
            public void run() {
                // The pivot is at the left edge and bottom of the view, so its bottom-left corner
                // stays fixed while it scales.
                view.setPivotX(0);
                view.setPivotY(view.getHeight());
                // Scales from whatever scale the view has now down to 0.1 of full size.
                final ObjectAnimator scaleX = ObjectAnimator
                        .ofFloat(view, "scaleX",
                                view.getScaleX(), 0.1f);
                final ObjectAnimator scaleY = ObjectAnimator
                        .ofFloat(view, "scaleY",
                                view.getScaleY(), 0.1f);

                AnimatorSet set = new AnimatorSet();
                set.setDuration(300);
                set.play(scaleX).with(scaleY);
                set.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        view.setTag("narrowViewLB");
                        super.onAnimationStart(animation);

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        try {
                            view.setTag("");
                            // The view is hidden only after the shrink ends; it keeps its 0.1
                            // scale, which expandFromBottomLeft grows back from.
                            view.setVisibility(View.INVISIBLE);
                        } catch (Exception e) {
                        }
                    }
                });
                set.start();
            }
        });
    }

    ;

    /**
     * 从左下角扩大
     *
     * @param view
     */
    public static void expandFromBottomLeft(final View view) {
        if (view == null) return;
        if ("amplificationViewLB".equals(view.getTag()))
            return;
        view.post(new Runnable() {
            @SuppressLint("WrongConstant")
            @Override
            public void run() {
                view.setPivotX(0);
                view.setPivotY(view.getHeight());
                // Grows from the current scale back to 1, with the bottom-left corner held in
                // place by the pivot above.
                final ObjectAnimator scaleX = ObjectAnimator
                        .ofFloat(view, "scaleX",
                                view.getScaleX(), 1f);
                final ObjectAnimator scaleY = ObjectAnimator
                        .ofFloat(view, "scaleY",
                                view.getScaleY(), 1f);

                AnimatorSet set = new AnimatorSet();
                set.setDuration(300);
                set.play(scaleX).with(scaleY);
                set.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        try {
                            view.setTag("amplificationViewLB");
                            // Made visible at start, since a shrink ends with the view INVISIBLE.
                            view.setVisibility(View.VISIBLE);
                        } catch
                                (Exception e) {
                        }
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        view.setTag("");
                    }
                });
                set.start();
            }
        });
    }

    ;
}
