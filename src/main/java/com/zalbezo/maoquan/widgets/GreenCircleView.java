/*
 * Draws a filled wedge that shows progress as a share of a 300° arc starting at 120°. setProgress
 * stores a value out of mTotalProgress (100) and calls postInvalidate, which may be called from a
 * worker thread, and onDraw recomputes the wedge on every draw.
 */
package com.zalbezo.maoquan.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.zalbezo.maoquan.R;

public class GreenCircleView extends View {

    private Paint mCirclePaint;
    private Paint mCirclePaint2;
    private float radius;//半径

    private float mProgress;
    private int mTotalProgress = 100;
    private int mXCenter;
    private int mYCenter;
    public GreenCircleView(Context context) {
        super(context);
    }

    public GreenCircleView(Context context,AttributeSet attrs) {
        super(context,attrs);

        radius = getResources().getDimension(R.dimen.dim291);
        mCirclePaint = new Paint();
        mCirclePaint.setAntiAlias(true);//抗锯齿
        mCirclePaint.setColor(Color.parseColor("#9ab49c"));
        mCirclePaint.setStyle(Paint.Style.FILL);//实心的
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mXCenter = getWidth()/2;
        mYCenter = getHeight()/2;
        RectF oval = new RectF();
        oval.left = 0;
        oval.top = 0;
        // The bounding box runs from the view's top-left corner to the centre plus radius, so a
        // 400x400 view with radius 100 gets an oval spanning 0 to 300 on each axis.
        oval.right = mXCenter + radius;
        oval.bottom = mYCenter + radius;

        // 从120度起画进度对应的扇形，满进度为300度
        canvas.drawArc(oval,120,300*(mProgress/mTotalProgress),true,mCirclePaint);
    }

    /**
     * Progress 50 gives a sweep of 300*(50/100) = 150°, from 120° to 270°; progress 100 covers the
     * full 300°.
     */
    public void setProgress(float progress){
        mProgress = progress;
        postInvalidate();
    }
}
