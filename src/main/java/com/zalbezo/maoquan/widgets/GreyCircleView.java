/*
 * Draws, as a filled wedge inset by 20 pixels, the part of the 300° arc that GreenCircleView's
 * wedge leaves uncovered. For progress p out of 100 it starts at 120 + 300·p/100 degrees and
 * sweeps the remaining 300 − 300·p/100, so given the same progress the two views together span
 * 120° to 420°.
 */
package com.zalbezo.maoquan.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.zalbezo.maoquan.R;

public class GreyCircleView extends View {

    private Paint mCirclePaint;
    private Paint mCirclePaint2;
    private float radius;//半径

    private float mProgress;
    private int mTotalProgress = 100;
    private int mXCenter;
    private int mYCenter;
    public GreyCircleView(Context context) {
        super(context);
    }

    public GreyCircleView(Context context,AttributeSet attrs) {
        super(context,attrs);

        radius = getResources().getDimension(R.dimen.dim291);
        mCirclePaint = new Paint();
        mCirclePaint.setAntiAlias(true);
        mCirclePaint.setColor(getResources().getColor(R.color.cf2f4f4));
        mCirclePaint.setStyle(Paint.Style.FILL);//实心的
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mXCenter = getWidth()/2;
        mYCenter = getHeight()/2;
        RectF oval = new RectF();
        oval.left = 20;
        oval.top = 20;
        // Starting at 20 and subtracting 20 on the right and bottom makes this box 40 pixels
        // smaller per axis than GreenCircleView's.
        oval.right = mXCenter + radius - 20;
        oval.bottom = mYCenter + radius - 20;

        // 画出进度之后剩余的扇形部分
        canvas.drawArc(oval,120+300*(mProgress/mTotalProgress),300-300*(mProgress/mTotalProgress),true,mCirclePaint);
    }

    /**
     * Progress 40 gives a start of 120+120 = 240° and a sweep of 300-120 = 180°, ending at 420°;
     * progress 100 gives a zero sweep.
     */
    public void setProgress(float progress){
        mProgress = progress;
        postInvalidate();
    }
}
