/*
 * Advances a ViewPager one page at a time on a fixed timer by posting a task to a Handler that
 * reposts itself. start stores the pager and page count, sets a 5000 ms delay and schedules the
 * first run; cancel removes the pending task.
 */
package com.meltalio.ambjriscore.gui.slide;

import android.os.Handler;

import androidx.viewpager.widget.ViewPager;

public class AutoSlider {
	protected Handler handler = new Handler();

	protected int delayMillis = 0;
	protected ViewPager viewPager;
	protected int pageCount = 0;

	// Moves to the next page (wrapping to the first one) and reschedules itself
	protected Runnable pageRunnable = new Runnable() {

		@Override
		public void run() {
			synchronized (LOCK) {
				if (viewPager != null) {
					int currentPos = viewPager.getCurrentItem();
					// While the pager is fake-dragging, the page change is skipped, but the task
					// is still reposted below.
					if (!viewPager.isFakeDragging()) {

						if (currentPos == pageCount - 1) {
							viewPager.setCurrentItem(0, true);
						} else {
							viewPager.setCurrentItem(currentPos + 1, true);
						}
					}
				}
				// Reposting happens even when viewPager is null, so the loop keeps running until
				// cancel removes it.
				handler.postDelayed(pageRunnable, delayMillis);
			}
		}
	};
	public static final Object LOCK = new Object();
	
	public void start(ViewPager vp,int pageCount) {
		this.delayMillis = (5000);
		this.viewPager = vp;
		this.pageCount = pageCount;
		schedule();
	}

	public synchronized void cancel() {
		if (handler != null && pageRunnable != null)
			handler.removeCallbacks(pageRunnable);
	}

	public synchronized void restart() {
		// Removing the task first leaves exactly one pending run instead of adding a second one.
		cancel();
		schedule();
	}

	public synchronized void schedule() {
		if (handler != null && pageRunnable != null)
			handler.postDelayed(pageRunnable, delayMillis);
	}
	

}
