/*
 * Stand-in for the chart library's per-series renderer (org.achartengine, not served), written
 * from ChartRenderer's calls: the colour of one slice and whether it is highlighted.
 */
package org.achartengine.renderer;

public class SimpleSeriesRenderer {

    private int color;
    private boolean highlighted;

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public boolean isHighlighted() {
        return highlighted;
    }

    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }
}
