/*
 * Stand-in for the chart library's hit-test result (org.achartengine, not served), written from
 * ChartRenderer's calls: which point (pie slice) a touch fell on.
 */
package org.achartengine.model;

public class SeriesSelection {

    private final int pointIndex;

    public SeriesSelection(int pointIndex) {
        this.pointIndex = pointIndex;
    }

    public int getPointIndex() {
        return pointIndex;
    }
}
