package com.meltalio.ambjriscore.gui.support;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * Lockable custom scrollview to allow to disable the scroll capability if someone needs that
 * functionality.
 */
public class LockableScrollView extends ScrollView
{
    // True if scrolling should be enabled, false if not.
    private boolean scrollingEnabled = true;

    public boolean isScrollingEnabled()
    {
        return scrollingEnabled;
    }

    public LockableScrollView(Context context)
    {
        super(context);
    }

    public LockableScrollView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public LockableScrollView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev)
    {
        // While scrolling is disabled, touches are never intercepted, so child views still receive
        // the whole gesture.
        if (!scrollingEnabled)
            return false;

        return super.onInterceptTouchEvent(ev);
    }

    // A down event is left unhandled while scrolling is disabled.
    @Override
    public boolean onTouchEvent(MotionEvent ev)
    {
        if (ev.getAction() == MotionEvent.ACTION_DOWN)
            return scrollingEnabled ? super.onTouchEvent(ev) : scrollingEnabled;
        else
            return super.onTouchEvent(ev);
    }

    /**
     * This takes effect from the next touch event. It does not stop a scroll that is already in
     * progress.
     */
    public void setScrollingEnabled(boolean enabled)
    {
        scrollingEnabled = enabled;
    }
}
