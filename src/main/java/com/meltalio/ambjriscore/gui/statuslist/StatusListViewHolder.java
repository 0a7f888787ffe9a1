/*
 * Holds the widgets of one status list row, looking each one up by id once when the holder is
 * created so that binding a recycled row needs no further lookups.
 */
package com.meltalio.ambjriscore.gui.statuslist;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.meltalio.ambjriscore.R;

public class StatusListViewHolder extends RecyclerView.ViewHolder {

	/**
	 * Package-private so that code in this package reads the widgets directly; all of them are
	 * assigned only in the constructor.
	 */
	SwipeRevealLayout swipeView;
	LinearLayout indicatorView;
	FrameLayout viewFrame;
	LinearLayout backgroundView;
	LinearLayout separatorView;
	LinearLayout buttonContainer;
	FrameLayout buttonFrame;
	TextView firstRow;
	TextView secondRow;
	ImageView swipeImage;

	public StatusListViewHolder(View view) {
		super(view);
		// Each cast throws a ClassCastException if the row layout uses a different widget type for
		// that id, and a field is left null if the id is missing.
		swipeView = (SwipeRevealLayout) view
				.findViewById(R.id.status_list_swipeview);
		backgroundView = (LinearLayout) view
				.findViewById(R.id.status_list_view_background);
		indicatorView = (LinearLayout) view
				.findViewById(R.id.status_list_view_indicator);
		separatorView = (LinearLayout) view
				.findViewById(R.id.status_list_view_separator);
		buttonContainer = (LinearLayout) view
				.findViewById(R.id.status_list_button_container);
		viewFrame = (FrameLayout) view
				.findViewById(R.id.status_list_view_frame);
		buttonFrame = (FrameLayout) view
				.findViewById(R.id.status_list_frame_button);
		firstRow = (TextView) view
				.findViewById(R.id.status_list_view_first_row);
		secondRow = (TextView) view
				.findViewById(R.id.status_list_view_second_row);
		swipeImage = (ImageView) view
				.findViewById(R.id.status_list_swipe_image);
	}
}
