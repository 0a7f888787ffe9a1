/*
 * Draws a row of short rounded line segments, one per adapter item, beneath a horizontally
 * scrolling RecyclerView and highlights the segment of the first visible item. getItemOffsets
 * reserves bottomOffset pixels below each item, and onDrawOver then draws the indicator centred in
 * that strip after the items are drawn. During a swipe the highlight is split between the current
 * and next segment in proportion to how far the first visible child has moved left, eased by an
 * interpolator. One Paint is shared: the inactive color is set before all segments are drawn, then
 * the active color before the highlight is drawn over them.
 */
package com.meltalio.ambjriscore.gui.stepcarousel;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class DotIndicatorDecoration extends RecyclerView.ItemDecoration {

    /**
     * Density is read once from the system display metrics, so every size below is a dp value
     * converted to pixels at class load.
     */
    private static final float DENSITY = Resources.getSystem().getDisplayMetrics().density;

    private final int bottomOffset = (int) (DENSITY * 10);

    private final float dotLength = DENSITY * 15;
    private final float dotStrokeWidth = DENSITY * 3;
    private final float dotGap = DENSITY * 8;

    private final Paint paint;

    private int activeColor = 0xff5d6f85;
    private int inactiveColor = 0xffadb4c5;

    private final Interpolator interpolator = new AccelerateDecelerateInterpolator();

    public DotIndicatorDecoration() {
        paint = new Paint();
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(dotStrokeWidth);
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        outRect.bottom = bottomOffset;
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDrawOver(c, parent, state);

        // An adapter must already be attached, since its item count sets the number of segments.
        int itemCount = parent.getAdapter().getItemCount();

        // center horizontally, calculate width and subtract half from center
        float totalLength = dotLength * itemCount;
        // Gaps sit only between segments, so 3 items give 2 gaps; Math.max stops zero items from
        // producing a negative gap width.
        float paddingBetweenItems = Math.max(0, itemCount - 1) * dotGap;
        float indicatorTotalWidth = totalLength + paddingBetweenItems;
        // Example: with density 1, 3 items span 3*15 + 2*8 = 61 px, so on a 400 px wide parent the
        // row starts at x = 169.5.
        float indicatorStartX = (parent.getWidth() - indicatorTotalWidth) / 2F;

        // center vertically in the allotted space
        float indicatorDotY = parent.getHeight() - bottomOffset / 2F;

        drawInactiveDots(c, indicatorStartX, indicatorDotY, itemCount);

        // The cast requires a LinearLayoutManager or subclass; any other layout manager throws
        // ClassCastException here.
        LinearLayoutManager layoutManager = (LinearLayoutManager)parent.getLayoutManager();
        int activePosition = layoutManager.findFirstVisibleItemPosition();
        // NO_POSITION means nothing is laid out; the inactive row is still drawn but no highlight.
        if (activePosition == RecyclerView.NO_POSITION) {
            return;
        }

        // find offset of active page (if the user is scrolling)
        final View activeChild = layoutManager.findViewByPosition(activePosition);
        // left is 0 at rest and goes negative as the page slides left, so -left/width runs from 0
        // toward 1; left -100 with width 400 gives 0.25 before easing.
        int left = activeChild.getLeft();
        int width = activeChild.getWidth();

        // on swipe the active item will be positioned from [-width, 0]
        // interpolate offset for smooth animation
        float progress = interpolator.getInterpolation(left * -1 / (float) width);

        drawActiveDot(c, indicatorStartX, indicatorDotY, activePosition, progress, itemCount);
    }

    /**
     * Every segment, including the active one, gets the inactive color; drawActiveDot paints over
     * it afterwards.
     */
    private void drawInactiveDots(@NonNull Canvas c, float indicatorStartX, float indicatorPosY, int itemCount) {
        // width of item indicator including padding
        final float itemWidth = dotLength + dotGap;

        float start = indicatorStartX;
        paint.setColor(inactiveColor);
        for (int i = 0; i < itemCount; i++) {
            // draw the line for every item
            c.drawLine(start, indicatorPosY, start + dotLength, indicatorPosY, paint);
            start += itemWidth;
        }
    }

    private void drawActiveDot(@NonNull Canvas c, float indicatorStartX, float indicatorPosY, int highlightPosition, float progress, int itemCount) {
        // width of item indicator including padding
        final float itemWidth = dotLength + dotGap;

        paint.setColor(activeColor);
        // A progress of exactly 0 means the page is at rest, so the whole segment at
        // highlightPosition is highlighted.
        if (progress == 0F) {
            // no swipe, draw a normal indicator
            float highlightStart = indicatorStartX + itemWidth * highlightPosition;
            c.drawLine(highlightStart, indicatorPosY, highlightStart + dotLength, indicatorPosY, paint);
        } else {
            // The current segment's highlight shrinks from its left end while the next one fills
            // from its left end: with dotLength 15 and progress 0.4 the current covers its last 9
            // px and the next its first 6 px.
            float highlightStart = indicatorStartX + itemWidth * highlightPosition;
            // calculate partial highlight
            float partialLength = dotLength * progress;

            // if there's an active item, draw both the highlight and the current item
            c.drawLine(highlightStart + partialLength, indicatorPosY,
                    highlightStart + dotLength, indicatorPosY, paint);
            // The last item has no following segment, so only the shrinking part is drawn there.
            if (highlightPosition < itemCount - 1) {
                //make sure not to draw an extra line
                highlightStart += itemWidth;
                c.drawLine(highlightStart, indicatorPosY,
                        highlightStart + partialLength, indicatorPosY, paint);
            }
        }
    }

    /**
     * The new color takes effect on the next onDrawOver, because the paint color is set at each
     * draw.
     */
    public void setActiveColor(int activeColor) {
        this.activeColor = activeColor;
    }

    public void setInactiveColor(int inactiveColor) {
        this.inactiveColor = inactiveColor;
    }

    public int getActiveColor() {
        return activeColor;
    }

    public int getInactiveColor() {
        return inactiveColor;
    }
}
