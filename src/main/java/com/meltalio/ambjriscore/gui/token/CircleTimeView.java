package com.meltalio.ambjriscore.gui.token;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

/**
 * The countdown ring of TokenView: a full ring in the background bar colour and, over it, an arc
 * in the border colour for the part of the interval already gone (time / intervalTime).
 */
public class CircleTimeView extends View {

    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private long intervalTime = 1;
    private long time;

    public CircleTimeView(Context context, int borderColor, int backgroundBarColor) {
        super(context);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(borderColor);
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setColor(backgroundBarColor);
    }

    public void setIntervalTime(long intervalTime) {
        this.intervalTime = intervalTime > 0 ? intervalTime : 1;
    }

    /** Time gone in the current interval, in the same unit as the interval. */
    public void setTime(long time, boolean animate) {
        this.time = Math.max(0, Math.min(time, intervalTime));
    }

    public void reset() {
        time = 0;
    }

    public void refresh() {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = Math.max(2f, Math.min(getWidth(), getHeight()) / 20f);
        borderPaint.setStrokeWidth(stroke);
        backgroundPaint.setStrokeWidth(stroke);
        oval.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        canvas.drawArc(oval, 0, 360, false, backgroundPaint);
        canvas.drawArc(oval, -90, 360f * time / intervalTime, false, borderPaint);
    }
}
