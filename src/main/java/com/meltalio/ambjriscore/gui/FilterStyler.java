/*
 * Styles a view according to its runtime type, through the applyTextStyle hook inherited from
 * BaseTextStyle. A LinearLayout is made vertical and gets the background color, which is also
 * applied to its first child. A ScrollView gets only the background color. An ImageView shows the
 * cached image for the down-state URL, scaled by AppSettings.scale. Any other view becomes a
 * full-width bottom border line.
 */
package com.meltalio.ambjriscore.gui;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import com.meltalio.ambjriscore.config.style.button.ButtonItem;
import com.meltalio.ambjriscore.util.AppSettings;
import com.meltalio.ambjriscore.util.cache.ImageCache;

public class FilterStyler extends
		BaseTextStyle implements
		ViewDecorator {

	/**
	 * Holds the most recent ImageView passed to applyTextStyle; setImageFromDrawable writes to it,
	 * so it must be assigned first.
	 */
	private ImageView imageView;
	private String imageUrl;

	public FilterStyler() {
		textKey = "filter";
	}

	/**
	 * A null drawable leaves the view unchanged; any other drawable must be a BitmapDrawable or
	 * the cast throws.
	 */
	private void setImageFromDrawable(Drawable drawable) {
		if(drawable == null)
			return;
		BitmapDrawable bd = (BitmapDrawable) drawable;
		Bitmap bm = bd.getBitmap();
		int height = bm.getHeight();
		int width = bm.getWidth();
		float scaleFactor = AppSettings.scale;
		imageView.setImageDrawable(drawable);
		// Size comes from the bitmap times the scale, truncated to int: a 100x40 bitmap at scale
		// 1.5 gives 150x60.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				(int) (width * scaleFactor), (int) (height * scaleFactor));
		imageView.setLayoutParams(layoutParams);
		imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		imageView.setAdjustViewBounds(true);
	}

	@Override
	protected View applyTextStyle(View v, ButtonItem style) {

		if (v instanceof LinearLayout) {
			LinearLayout layout = (LinearLayout) v;
			layout.setOrientation(LinearLayout.VERTICAL);
			if (style.getBackgroundColor() != null) {
				// Child 0 must be a RelativeLayout, otherwise this cast throws ClassCastException.
				layout.setBackgroundColor(parseColorOrTransparent(style
						.getBackgroundColor()));
				((RelativeLayout) layout.getChildAt(0))
						.setBackgroundColor(parseColorOrTransparent(style
								.getBackgroundColor()));
			}

			return layout;
		} else if (v instanceof ScrollView) {
			ScrollView scrollView = (ScrollView) v;
			if(style.getBackgroundColor()!= null)
			scrollView.setBackgroundColor(parseColorOrTransparent(style.getBackgroundColor()));
			return scrollView;
		} else if (v instanceof ImageView) {		
			imageView = (ImageView) v;
			// Without a down-image URL the ImageView is returned untouched; a cache miss returning
			// null also leaves it unchanged.
			if (style.getBackgroundURLImageDown() != null) {
				imageUrl = style.getBackgroundURLImageDown();
				Drawable image = ImageCache
						.getCachedDrawable(imageUrl);
				setImageFromDrawable(image);
			}
			
			return imageView;
		} else {
			// any other view is used as a bottom border line
			int height = 0;
			if (style.getBottomBorderHeight() != null)
				height = (int) (Integer.parseInt(style.getBottomBorderHeight()) * AppSettings.scale);
			v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					height));
			if (style.getBottomBorderColor() != null)
				v.setBackgroundColor(parseColorOrTransparent(style
						.getBottomBorderColor()));
			return v;
		}

	}

}
