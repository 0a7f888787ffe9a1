/*
 * Draws a red viewfinder frame as four L-shaped corner marks. Corner length and frame edges
 * default to fractions of AppSettings.size, or come from the three-int constructor. Every
 * constructor configures the shared paint. onDraw places each corner mark from the view's origin
 * out to rightEdge and bottomEdge, with two lines per corner.
 */
package com.meltalio.ambjriscore.scan;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.meltalio.ambjriscore.util.AppSettings;

public class ViewFinderView extends View {

    /**
     * Defaults scale with AppSettings.size; for a size of 1000 they give corners of 100, a
     * right edge at 850 and a bottom edge at 425.
     */
    int cornerSize = (int) (AppSettings.size * 0.1),
            rightEdge = (int) (AppSettings.size * 0.85),
            bottomEdge =  (int) (AppSettings.size * 0.425);

    /**
     * A single Paint is reused for every line; each constructor configures it once.
     */
    Paint paint = new Paint();

    public ViewFinderView(Context context) {
        super(context);
        configurePaint();
    }

    /**
     * Overrides the size-based defaults; for example, (context, 850, 425, 100) reproduces the
     * defaults for a size of 1000.
     */
    public ViewFinderView(Context context, int right, int bottom, int size) {
        super(context);
        cornerSize = size;
        rightEdge = right;
        bottomEdge = bottom;
        configurePaint();
    }

    public ViewFinderView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        configurePaint();
    }

    public ViewFinderView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        configurePaint();
    }

    public ViewFinderView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        configurePaint();
    }

    private void configurePaint(){
        paint.setColor(Color.RED);
        // Stroke width is in pixels, so the lines do not scale with screen density.
        paint.setStrokeWidth(3);
        paint.setAntiAlias(true);
    }

    @Override
    public void onDraw(Canvas canvas) {
        //draw top left corner
        canvas.drawLine(0, 0, 0, cornerSize, paint);
        canvas.drawLine(0, 0, cornerSize, 0, paint);

        //draw bottom left corner
        canvas.drawLine(0, bottomEdge, 0, bottomEdge - cornerSize, paint);
        canvas.drawLine(0, bottomEdge, cornerSize, bottomEdge, paint);

        //draw top right corner
        canvas.drawLine(rightEdge, 0, rightEdge - cornerSize, 0, paint);
        canvas.drawLine(rightEdge, 0, rightEdge, cornerSize, paint);

        //draw top right corner
        canvas.drawLine(rightEdge, 0, rightEdge - cornerSize, 0, paint);
        canvas.drawLine(rightEdge, 0, rightEdge, cornerSize, paint);

        //draw bottom right corner
        canvas.drawLine(rightEdge, bottomEdge, rightEdge - cornerSize, bottomEdge, paint);
        canvas.drawLine(rightEdge, bottomEdge, rightEdge, bottomEdge - cornerSize, paint);
    }

}
