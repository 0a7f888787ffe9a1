/*
 * Stand-in for the swipe-reveal row container of the status list (a third-party layout that no
 * registry serves). The status list code only needs its type: rows are inflated into it and the
 * styler paints its background. It lays out its children as a FrameLayout; the swipe gesture that
 * reveals the row buttons is not part of this stand-in.
 */
package com.meltalio.ambjriscore.gui.statuslist;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SwipeRevealLayout extends FrameLayout {

    public SwipeRevealLayout(Context context) {
        super(context);
    }

    public SwipeRevealLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
