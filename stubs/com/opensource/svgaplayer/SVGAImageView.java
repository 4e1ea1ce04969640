// Stand-in for the SVGA animation player view (com.opensource.svgaplayer.SVGAImageView). It draws nothing (a blank
// drawable stands for the loaded animation), but plays as the player does: stepToFrame(frame, true) runs the frames
// from there at the entity's rate, calling onStep for each and onFinished at the last one.
package com.opensource.svgaplayer;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SVGAImageView extends ImageView {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private SVGACallback callback;
    private SVGAVideoEntity videoItem;
    private int frame;
    private boolean animating;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!animating || videoItem == null) {
                return;
            }
            if (callback != null) {
                callback.onStep(frame, (frame + 1) / (double) videoItem.getFrames());
            }
            if (!animating) {
                return;
            }
            if (frame >= videoItem.getFrames() - 1) {
                animating = false;
                if (callback != null) {
                    callback.onFinished();
                }
                return;
            }
            frame++;
            handler.postDelayed(this, 1000L / Math.max(1, videoItem.getFPS()));
        }
    };

    public SVGAImageView(Context context) {
        super(context);
    }

    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCallback(SVGACallback callback) {
        this.callback = callback;
    }

    public void setVideoItem(SVGAVideoEntity videoItem) {
        this.videoItem = videoItem;
        setImageDrawable(videoItem == null ? null : new ColorDrawable(0));
    }

    public boolean isAnimating() {
        return animating;
    }

    public void stepToFrame(int frame, boolean andPlay) {
        if (videoItem == null || frame < 0 || frame >= videoItem.getFrames()) {
            return;
        }
        handler.removeCallbacks(tick);
        this.frame = frame;
        animating = andPlay;
        if (andPlay) {
            handler.post(tick);
        } else if (callback != null) {
            callback.onStep(frame, (frame + 1) / (double) videoItem.getFrames());
        }
    }

    public void stopAnimation() {
        handler.removeCallbacks(tick);
        animating = false;
    }

    public int getCurrentFrame() {
        return frame;
    }
}
