/*
 * Stand-in for the chart library's pie chart (org.achartengine, not served), written from the
 * calls of ChartRenderer: one slice per series value, its angle in proportion to the value, in the
 * colour of the series renderer at the same index, clockwise from 12 o'clock; a highlighted slice
 * is drawn pushed out from the centre. The series title is written above the pie, one line per
 * line of text.
 */
package org.achartengine.chart;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import org.achartengine.model.CategorySeries;
import org.achartengine.model.SeriesSelection;
import org.achartengine.renderer.DefaultRenderer;

public class PieChart extends AbstractChart {

    private final CategorySeries dataset;
    private final DefaultRenderer renderer;
    private float centerX;
    private float centerY;
    private float radius;

    public PieChart(CategorySeries dataset, DefaultRenderer renderer) {
        this.dataset = dataset;
        this.renderer = renderer;
    }

    private double total() {
        double total = 0;
        for (int i = 0; i < dataset.getItemCount(); i++) {
            total += dataset.getValue(i);
        }
        return total;
    }

    @Override
    public void draw(Canvas canvas, int x, int y, int width, int height, Paint paint) {
        paint.setAntiAlias(true);
        paint.setTextSize(renderer.getLabelsTextSize());
        paint.setColor(renderer.getLabelsColor());
        paint.setStyle(Paint.Style.FILL);
        float top = y;
        String title = dataset.getTitle();
        if (title != null && title.length() > 0) {
            for (String line : title.split("\n")) {
                top += paint.getTextSize();
                canvas.drawText(line, x + (width - paint.measureText(line)) / 2f, top, paint);
            }
            top += paint.getTextSize() / 2f;
        }
        float available = Math.min(width, y + height - top);
        radius = Math.max(0f, available / 2f * 0.9f);
        centerX = x + width / 2f;
        centerY = top + available / 2f;
        double total = total();
        if (total <= 0) {
            return;
        }
        float start = -90f;
        for (int i = 0; i < dataset.getItemCount(); i++) {
            float sweep = (float) (360d * dataset.getValue(i) / total);
            float dx = 0f;
            float dy = 0f;
            boolean highlighted = i < renderer.getSeriesRendererCount() && renderer.getSeriesRendererAt(i).isHighlighted();
            if (highlighted) {
                double middle = Math.toRadians(start + sweep / 2f);
                dx = (float) (Math.cos(middle) * radius * 0.08f);
                dy = (float) (Math.sin(middle) * radius * 0.08f);
            }
            float r = highlighted ? radius * 0.92f : radius;
            RectF oval = new RectF(centerX - r + dx, centerY - r + dy, centerX + r + dx, centerY + r + dy);
            if (i < renderer.getSeriesRendererCount()) {
                paint.setColor(renderer.getSeriesRendererAt(i).getColor());
            }
            canvas.drawArc(oval, start, sweep, true, paint);
            start += sweep;
        }
    }

    @Override
    public SeriesSelection getSeriesAndPointForScreenCoordinate(float x, float y) {
        double dx = x - centerX;
        double dy = y - centerY;
        double total = total();
        if (radius <= 0 || total <= 0 || Math.hypot(dx, dy) > radius) {
            return null;
        }
        // angle clockwise from 12 o'clock, 0..360
        double angle = (Math.toDegrees(Math.atan2(dy, dx)) + 90d + 360d) % 360d;
        double start = 0;
        for (int i = 0; i < dataset.getItemCount(); i++) {
            double sweep = 360d * dataset.getValue(i) / total;
            if (angle >= start && angle < start + sweep) {
                return new SeriesSelection(i);
            }
            start += sweep;
        }
        return null;
    }
}
