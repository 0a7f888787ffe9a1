/*
 * Stand-in for the chart library's chart view (org.achartengine, not served; the app's copy was a
 * fork with setmWidth/setmHeight), written from the calls of ChartRenderer: a View that draws its
 * chart in the size set by setmWidth/setmHeight (the view's own size when unset), remembers where
 * it was last touched so that a click can ask which slice it fell on, and repaints on demand.
 */
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import org.achartengine.chart.AbstractChart;
import org.achartengine.model.SeriesSelection;

public class GraphicalView extends View {

    private final AbstractChart chart;
    private final Paint paint = new Paint();
    private int mWidth = -1;
    private int mHeight = -1;
    private float touchX = -1;
    private float touchY = -1;

    public GraphicalView(Context context, AbstractChart chart) {
        super(context);
        this.chart = chart;
    }

    public void setmWidth(int width) {
        this.mWidth = width;
    }

    public void setmHeight(int height) {
        this.mHeight = height;
    }

    public void repaint() {
        invalidate();
    }

    /** The slice under the last touch, or null when it fell outside every slice. */
    public SeriesSelection getCurrentSeriesAndPoint() {
        return chart.getSeriesAndPointForScreenCoordinate(touchX, touchY);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_UP) {
            touchX = event.getX();
            touchY = event.getY();
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = mWidth > 0 ? Math.min(mWidth, getWidth()) : getWidth();
        int height = mHeight > 0 ? Math.min(mHeight, getHeight()) : getHeight();
        chart.draw(canvas, 0, 0, width, height, paint);
    }
}
