/*
 * Renders the image view with some or all corners cut to transparent quarter-circle curves. Each
 * draw paints the normal view content into an offscreen ARGB bitmap, erases corner areas from it
 * with a DST_OUT paint, and then copies the result onto the real canvas. Corner radii come from
 * styled attributes and are scaled by AutoLayout.getUnitSize(). A nonzero uniform radius takes
 * precedence over the four per-corner values. Each corner helper erases the area between the
 * corner of its r-by-r square and a quarter circle of radius r.
 */
package com.jalnoren.plugin.account.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.jalnoren.plugin.account.R;
import com.superdo.magina.autolayout.AutoLayout;

@SuppressLint("AppCompatCustomView")
public class RoundImageView extends ImageView {

    private Paint clipPaint;
    private Paint bitmapPaint;

    private float radius = 0;
    private float topLeftRadius = 0;
    private float topRightRadius = 0;
    private float bottomLeftRadius = 0;
    private float bottomRightRadius = 0;

    public RoundImageView(Context context) {
        super(context);
        init(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundImageView);
            // Each attribute is multiplied by the unit size, so a value of 8 with a unit size of
            // 1.5 gives a 12-pixel radius; absent attributes stay 0, which means no cut.
            radius = AutoLayout.getUnitSize() * typedArray.getFloat(R.styleable.RoundImageView_round_all, 0);

            topLeftRadius = AutoLayout.getUnitSize() * typedArray.getFloat(R.styleable.RoundImageView_round_left_top, 0);
            topRightRadius = AutoLayout.getUnitSize() * typedArray.getFloat(R.styleable.RoundImageView_round_right_top, 0);
            bottomLeftRadius = AutoLayout.getUnitSize() * typedArray.getFloat(R.styleable.RoundImageView_round_left_bottom, 0);
            bottomRightRadius = AutoLayout.getUnitSize() * typedArray.getFloat(R.styleable.RoundImageView_round_right_bottom, 0);
            // The TypedArray is released only after all five values are read, because it must not
            // be used after recycle().
            typedArray.recycle();
        }

        clipPaint = new Paint();
        clipPaint.setColor(Color.WHITE);
        clipPaint.setAntiAlias(true);
        // With DST_OUT, only the paint's alpha matters: wherever the opaque shape is drawn, the
        // destination pixels become fully transparent, whatever the colour.
        clipPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

        bitmapPaint = new Paint();
        // No xfermode means the finished bitmap is drawn with normal source-over blending.
        bitmapPaint.setXfermode(null);

    }

    @Override
    public void draw(Canvas canvas) {
        // Bitmap.createBitmap rejects a zero width or height, so before layout the view draws
        // normally without any corner cuts.
        if (getWidth() <= 0 || getHeight() <= 0) {
            super.draw(canvas);
            return;
        }
        // ARGB_8888 is needed so that the erased corners can hold zero alpha; a new bitmap is
        // allocated on every draw.
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas cacheCanvas = new Canvas(bitmap);
        // Drawing into the cache first means the DST_OUT cuts remove only this view's pixels, not
        // what is already on the real canvas beneath it.
        super.draw(cacheCanvas);

        //裁剪
        if (radius != 0) {
            drawTopLeftCorner(cacheCanvas, radius);
            drawTopRightCorner(cacheCanvas, radius);
            drawBottomLeftCorner(cacheCanvas, radius);
            drawBottomRightCorner(cacheCanvas, radius);
        } else {
            // Per-corner radii are used only when the uniform radius is 0, and a corner whose
            // radius is 0 is skipped.
            if (topLeftRadius != 0) {
                drawTopLeftCorner(cacheCanvas, topLeftRadius);
            }

            if (topRightRadius != 0) {
                drawTopRightCorner(cacheCanvas, topRightRadius);
            }

            if (bottomLeftRadius != 0) {
                drawBottomLeftCorner(cacheCanvas, bottomLeftRadius);
            }

            if (bottomRightRadius != 0) {
                drawBottomRightCorner(cacheCanvas, bottomRightRadius);
            }
        }


        //将裁剪后的图片绘制到原Canvas上
        canvas.drawBitmap(bitmap, 0, 0, bitmapPaint);
        // Releases the offscreen pixels as soon as they have been copied, since the next draw
        // allocates a fresh bitmap.
        bitmap.recycle();
    }

    /**
     * For r = 10 the path runs (0,10), (0,0), (10,0), then along the circle centred at (10,10)
     * back to (0,10), enclosing only the sliver outside the arc.
     */
    private void drawTopLeftCorner(Canvas canvas, float cornerRadius) {
        Path path = new Path();
        path.moveTo(0, cornerRadius);
        path.lineTo(0, 0);
        path.lineTo(cornerRadius, 0);
        // The arc starts at -90 degrees, which is the point (r, 0) the path already reached, and
        // sweeps -90 degrees to 180 degrees, ending at (0, r).
        path.arcTo(new RectF(0, 0,cornerRadius * 2, cornerRadius * 2), -90, -90);
        path.close();
        canvas.drawPath(path, clipPaint);
    }

    private void drawBottomLeftCorner(Canvas canvas, float cornerRadius) {
        // For a height of 100 and r = 10 the shape spans y 90 to 100; the arc goes from 90
        // degrees, at (10,100), to 180 degrees, at (0,90).
        float top = getHeight() - cornerRadius;
        Path path = new Path();
        path.moveTo(0, top);
        path.lineTo(0, getHeight());
        path.lineTo(cornerRadius, getHeight());
        path.arcTo(new RectF(0, getHeight() - cornerRadius * 2,cornerRadius * 2, getHeight()), 90, 90);
        path.close();
        canvas.drawPath(path, clipPaint);
    }

    private void drawBottomRightCorner(Canvas canvas, float cornerRadius) {
        float updateX = getWidth() - cornerRadius;
        float updateY = getHeight() - cornerRadius;

        Path path = new Path();
        path.moveTo(updateX, getHeight());
        path.lineTo(getWidth(), getHeight());
        path.lineTo(getWidth(), updateY);
        // The arc sweeps from 0 degrees, at (width, height - r), to 90 degrees, at (width - r,
        // height), closing the corner shape.
        path.arcTo(new RectF(getWidth() - cornerRadius * 2, getHeight() - cornerRadius * 2,getWidth(), getHeight()), 0, 90);
        path.close();
        canvas.drawPath(path, clipPaint);
    }

    private void drawTopRightCorner(Canvas canvas, float cornerRadius) {
        float updateX = getWidth() - cornerRadius;

        Path path = new Path();
        path.moveTo(getWidth(), cornerRadius);
        path.lineTo(getWidth(), 0);
        path.lineTo(updateX, 0);
        // The arc sweeps from -90 degrees, at (width - r, 0), to 0 degrees, at (width, r), which
        // meets the path's starting point.
        path.arcTo(new RectF(getWidth() - cornerRadius * 2, 0,getWidth(), cornerRadius * 2), -90, 90);
        path.close();
        canvas.drawPath(path, clipPaint);
    }
}
