/*
 * Stand-in for the chart library's chart base (org.achartengine, not served), written from the
 * calls of ChartRenderer: a chart draws itself into a rectangle and tells which point a screen
 * position falls on.
 */
package org.achartengine.chart;

import android.graphics.Canvas;
import android.graphics.Paint;

import org.achartengine.model.SeriesSelection;

public abstract class AbstractChart {

    public abstract void draw(Canvas canvas, int x, int y, int width, int height, Paint paint);

    public abstract SeriesSelection getSeriesAndPointForScreenCoordinate(float x, float y);
}
