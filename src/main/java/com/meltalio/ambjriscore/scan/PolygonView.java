package com.meltalio.ambjriscore.scan;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.meltalio.ambjriscore.gui.FormBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The four corners of the area to crop, drawn over the image as a polygon with a round handle on
 * each corner that the user drags. Points are in image coordinates, keyed 0 top-left, 1 top-right,
 * 2 bottom-left, 3 bottom-right; the view is larger than the image by a margin on each side, so the
 * handles at the image edges stay whole.
 */
public class PolygonView extends FrameLayout {

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Map<Integer, PointF> points = new HashMap<>();
    private final float handleRadius;
    /** The image starts this far in: half of the 28dp the crop screen adds around it. */
    private final float margin;
    private int dragged = -1;

    public PolygonView(Context context) {
        this(context, null);
    }

    public PolygonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        handleRadius = 12 * density;
        margin = FormBuilder.dpToPx(28) / 2f;
        linePaint.setColor(Color.parseColor("#3F51B5"));
        linePaint.setStrokeWidth(2 * density);
        handlePaint.setColor(Color.parseColor("#3F51B5"));
        handlePaint.setStyle(Paint.Style.FILL);
        setWillNotDraw(false);
    }

    public void setPoints(Map<Integer, PointF> pointFMap) {
        points.clear();
        for (Map.Entry<Integer, PointF> entry : pointFMap.entrySet()) {
            points.put(entry.getKey(), new PointF(entry.getValue().x, entry.getValue().y));
        }
        invalidate();
    }

    /** The corners as the user left them, in image coordinates. */
    public Map<Integer, PointF> getPoints() {
        return points;
    }

    /**
     * Sorts four points into the corner keys: the two highest are the top corners, left before
     * right; the two lowest the bottom ones. Any other count gives an empty map.
     */
    public Map<Integer, PointF> getOrderedPoints(List<PointF> pointFList) {
        Map<Integer, PointF> ordered = new HashMap<>();
        if (pointFList == null || pointFList.size() != 4) {
            return ordered;
        }
        List<PointF> sorted = new ArrayList<>(pointFList);
        sorted.sort((a, b) -> Float.compare(a.y, b.y));
        PointF topA = sorted.get(0), topB = sorted.get(1);
        PointF bottomA = sorted.get(2), bottomB = sorted.get(3);
        ordered.put(0, topA.x <= topB.x ? topA : topB);
        ordered.put(1, topA.x <= topB.x ? topB : topA);
        ordered.put(2, bottomA.x <= bottomB.x ? bottomA : bottomB);
        ordered.put(3, bottomA.x <= bottomB.x ? bottomB : bottomA);
        return ordered;
    }

    /**
     * Four corners that make a convex shape in the order top-left, top-right, bottom-right,
     * bottom-left.
     */
    public boolean isValidShape(Map<Integer, PointF> pointFMap) {
        if (pointFMap == null || pointFMap.size() != 4) {
            return false;
        }
        PointF[] ring = {pointFMap.get(0), pointFMap.get(1), pointFMap.get(3), pointFMap.get(2)};
        for (PointF p : ring) {
            if (p == null) {
                return false;
            }
        }
        int sign = 0;
        for (int i = 0; i < 4; i++) {
            PointF a = ring[i], b = ring[(i + 1) % 4], c = ring[(i + 2) % 4];
            float cross = (b.x - a.x) * (c.y - b.y) - (b.y - a.y) * (c.x - b.x);
            if (cross == 0) {
                return false;
            }
            int s = cross > 0 ? 1 : -1;
            if (sign != 0 && s != sign) {
                return false;
            }
            sign = s;
        }
        return true;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (points.size() != 4) {
            return;
        }
        float dx = margin, dy = margin;
        int[] ring = {0, 1, 3, 2};
        for (int i = 0; i < 4; i++) {
            PointF a = points.get(ring[i]), b = points.get(ring[(i + 1) % 4]);
            canvas.drawLine(a.x + dx, a.y + dy, b.x + dx, b.y + dy, linePaint);
        }
        for (PointF p : points.values()) {
            canvas.drawCircle(p.x + dx, p.y + dy, handleRadius, handlePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX() - margin;
        float y = event.getY() - margin;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragged = -1;
                for (Map.Entry<Integer, PointF> entry : points.entrySet()) {
                    PointF p = entry.getValue();
                    if (Math.hypot(p.x - x, p.y - y) <= handleRadius * 2) {
                        dragged = entry.getKey();
                        break;
                    }
                }
                return dragged >= 0;
            case MotionEvent.ACTION_MOVE:
                if (dragged >= 0) {
                    PointF p = points.get(dragged);
                    PointF old = new PointF(p.x, p.y);
                    p.set(x, y);
                    // A move that would fold the polygon is refused.
                    if (!isValidShape(points)) {
                        p.set(old.x, old.y);
                    }
                    invalidate();
                }
                return true;
            default:
                dragged = -1;
                return true;
        }
    }
}
