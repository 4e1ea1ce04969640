/*
 * Draws a row of evenly spaced, filled light-grey dots along the view's vertical centre. init
 * sizes the dots from AutoLayout's unit size and prepares the paint. onDraw repeats circles left
 * to right until the width is reached.
 */
package com.jalnoren.plugin.payview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.View;

import com.superdo.magina.autolayout.AutoLayout;

public class DashLineView extends View {

    private Paint paint = null;

    private float period = 0;

    private float dashLength = 0;

    public DashLineView(Context context) {
        super(context);
        init(context,null);
    }

    public DashLineView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context,attrs);
    }

    public DashLineView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context,attrs);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public DashLineView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context,attrs);
    }

    public void init(Context context,AttributeSet attrs){
        // dashLength is both the circle radius and the first centre's x; with a unit size of 2,
        // the radius is 6 and centres sit 24 apart.
        dashLength = 3 * AutoLayout.getUnitSize();
        period = 4 * dashLength;

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.parseColor("#e5e5e5"));
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Integer division happens before the float conversion, so a height of 5 gives a centre of
        // 2, not 2.5.
        float centerY = getHeight()/2;

        float width = getWidth();

        float hadDrawWidth = dashLength;

        // 沿水平中线等间距绘制圆点
        while (hadDrawWidth < width){
            canvas.drawCircle(hadDrawWidth,centerY,dashLength,paint);
            hadDrawWidth += period;
        }
    }
}
