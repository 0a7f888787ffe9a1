/*
 * Animates a view's height between a start and an end value by rewriting its LayoutParams.height
 * on each frame and requesting layout. When expanding, the last frame sets either the end height
 * or WRAP_CONTENT, depending on useFinalHeight. Collapsing interpolates from the start height down
 * to the end height. If a ListView was given, each expanding frame also scrolls it back to the
 * stored row and relays it out.
 */
package com.meltalio.ambjriscore.gui;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ListView;

public class ExpandCollapseAnimation extends Animation {
	private View target;
	private int startHeight;
	private int endHeight;
	private boolean expanding;
	private boolean useFinalHeight;
	private ListView listView;
	private int position;

	

	/**
	 * 
	 * @param position
	 *            per tornare sulla riga selezionata
	 */
	public ExpandCollapseAnimation(ListView listView,int position,View target, int startHeight, int endHeight, boolean shouldExpand) {

		this.target = target;
		this.startHeight = startHeight;
		this.endHeight = endHeight;
		this.expanding = shouldExpand;
		this.listView = listView;
		this.position = position;
	}

	/**
	 * Constructor.
	 * 
	 * @param target
	 *            The target to expand/collapse.
	 * @param startHeight
	 *            The starting height of the item.
	 * @param endHeight
	 *            The end height of the item.
	 * @param shouldExpand
	 *            True if expanding, false if collapsing.
	 */
	public ExpandCollapseAnimation(View target, int startHeight, int endHeight, boolean shouldExpand) {
		this.target = target;
		this.startHeight = startHeight;
		this.endHeight = endHeight;
		this.expanding = shouldExpand;
	}

	public ExpandCollapseAnimation(View target, int startHeight, int endHeight, boolean shouldExpand, boolean useFinalHeight) {
		this.target = target;
		this.startHeight = startHeight;
		this.endHeight = endHeight;
		this.expanding = shouldExpand;
		this.useFinalHeight = useFinalHeight;
	}

	@Override
	public void initialize(int width, int height, int parentWidth, int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);

	}

	/**
	 * Returns true because applyTransformation changes the target's layout size, not just how it
	 * is drawn.
	 */
	@Override
	public boolean willChangeBounds() {
		return true;
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		int newHeight;
		if(expanding) {
			if(useFinalHeight){
				newHeight = endHeight;	
			}else{
			newHeight = ViewGroup.LayoutParams.WRAP_CONTENT;	
			}
			// E.g. from 100 to 300 at interpolatedTime 0.5 the offset is 100 and the height 200;
			// at exactly 1 the offset is skipped and the value chosen above stays.
			int offset = (int)((endHeight - startHeight) * interpolatedTime);
			if(interpolatedTime != 1){
				newHeight= startHeight + offset;		
			}
			
		} else {
			// Collapsing counts down: from 300 to 100 at time 0.25, the offset is 200 * 0.75 =
			// 150, giving 250.
			int offset = (int)((startHeight - endHeight) * (1 -interpolatedTime));
			newHeight= endHeight+ offset;	
		}
		
		target.getLayoutParams().height = newHeight;
		if(expanding){
			
		
			if(listView!=null){
				// The scroll that aligns the row with the top is tried first; any Throwable falls
				// back to a plain smoothScrollToPosition.
				try {
					
					listView.smoothScrollToPositionFromTop(position, 0, 200);
					
				} catch (Throwable ex) {
					
					listView.smoothScrollToPosition(position);
				}
				listView.requestLayout();

				}


		}
		target.requestLayout();
	}
}
