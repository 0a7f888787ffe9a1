/*
 * Styles the rows of a status list: applyTextStyle chooses what to paint from the runtime type of
 * the view it receives and from the mode set at construction, reading colours, fonts and an icon
 * URL from a ButtonItem. Each instance keeps one mode for its whole life, so a separate styler is
 * built for each role in the row. Icons are fetched from ImageCache and then sized and placed by
 * setIconDrawable, using layout params that depend on that same mode.
 */
package com.meltalio.ambjriscore.gui.statuslist;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltalio.ambjriscore.R;
import com.meltalio.ambjriscore.gui.BaseTextStyle;
import com.meltalio.ambjriscore.gui.FormBuilder;
import com.meltalio.ambjriscore.gui.ViewDecorator;
import com.meltalio.ambjriscore.config.style.button.ButtonItem;
import com.meltalio.ambjriscore.util.AppSettings;
import com.meltalio.ambjriscore.util.cache.ImageCache;

/**
 * @code Gestisce l'aspetto grafico della status list
 * */
public class StatusListStyler extends BaseTextStyle implements ViewDecorator {

	/**
	 * Icon to show in an ImageView; it is set by the three-argument constructor and may be
	 * overwritten by applyTextStyle in value mode.
	 */
	private String iconUrl;

	public static final int TYPE_LABEL = 0;
	public static final int TYPE_VALUE = 1;

	public static final int MODE_LABEL = 0;
	public static final int MODE_VALUE = 1;

	public static final int POSITION_LEFT = 0;
	public static final int POSITION_RIGHT = 1;

	public static final int STYLE_INDICATOR = 1;
	public static final int STYLE_SEPARATOR = 2;

	/**
	 * Picks the branch in applyTextStyle. The MODE and STYLE constants share its values, so 1
	 * means value styling for image, frame and text views but the indicator colour for a
	 * LinearLayout.
	 */
	private int mode;

	public StatusListStyler(String style, int type) {
		this(style);
		this.mode = type;
	}

	public StatusListStyler(String stait_list, int mode, String iconUrlImage) {
		this(stait_list, mode);
		this.iconUrl = iconUrlImage;
	}

	/**
	 * A null name keeps whatever styleName the superclass set, while textKey is always fixed to
	 * status_list.
	 */
	public StatusListStyler(String styleName) {
		super();
		if (styleName != null)
			this.styleName = styleName;
		this.textKey = "status_list";
	}

	@Override
	protected View applyTextStyle(View view, ButtonItem item) {

		// The instanceof checks run in order and the first match returns, so a view matching
		// several of these types gets only the first matching branch's styling.
		if (view instanceof LinearLayout) {
			LinearLayout frame = (LinearLayout) view;

			// The indicator strip takes the indicator fill colour and the separator strip the cell
			// separator colour; mode 0 paints neither.
			if (mode == STYLE_INDICATOR) {
				if (item.getIndicatorFillColor() != null)
					frame.setBackgroundColor(parseColorOrTransparent(item
							.getIndicatorFillColor()));
			} else if (mode == STYLE_SEPARATOR) {
				if (item.getCellSeparatorColor() != null)
					frame.setBackgroundColor(parseColorOrTransparent(item
							.getCellSeparatorColor()));
			}
			return frame;

		} else if (view instanceof ImageView) {
			ImageView icon = (ImageView) view;
			// In value mode the item's URL replaces the field even when it is null. For example,
			// an item without an icon clears iconUrl, no icon is set, and the cleared value
			// carries over to later calls.
			if (mode == MODE_VALUE) {
				String imgUrl = null;
				if (item != null && item.getIconUrlImage() != null)
					imgUrl = item.getIconUrlImage();
				this.iconUrl = imgUrl;

			}
			if (iconUrl != null) {

				Drawable drawable = ImageCache.getCachedDrawable(iconUrl);

				setIconDrawable(icon, drawable);
			}
			return icon;

		} else if (view instanceof SwipeRevealLayout) {
			SwipeRevealLayout frame = (SwipeRevealLayout) view;
			if (item.getBackgroundCellSelected() != null)
				frame.setBackgroundColor(parseColorOrTransparent(item
						.getBackgroundCellSelected()));
			return frame;
		} else if (view instanceof FrameLayout) {
			FrameLayout frame = (FrameLayout) view;

			if (mode == MODE_LABEL) {
				if (item.getBackgroundColor() != null)
					frame.setBackgroundColor(parseColorOrTransparent(item
							.getBackgroundColor()));
			} else if (mode == MODE_VALUE) {

				// Layer 0 is the solid fill and layer 1 the inner shadow; LayerDrawable draws
				// layers in array order, so the shadow sits on top of the fill.
				Drawable[] layers = new Drawable[2];
				ShapeDrawable mShape = new ShapeDrawable(new RectShape());

				// Used only when the item gives no selected-cell colour.
				String color = "#ffffff"; // default color

				if (item.getBackgroundCellSelected() != null)
					color = item.getBackgroundCellSelected();

				mShape.getPaint().setColor(parseColorOrTransparent(color));
				mShape.getPaint().setStyle(Paint.Style.FILL);

				Drawable innerShadow = context.getResources().getDrawable(
						R.drawable.innershadow);
				// An alpha of 76 out of 255 makes the shadow about 30% opaque.
				innerShadow.setAlpha(76);
				layers[0] = mShape;
				layers[1] = innerShadow;
				LayerDrawable drawable = new LayerDrawable(layers);
				frame.setBackgroundDrawable(drawable);

			}
			return frame;
		} else if (view instanceof TextView) {
			TextView textView = (TextView) view;

			if (mode == MODE_LABEL) {
				if (item.getLabelFontColor() != null)
					textView.setTextColor(parseColorOrTransparent(item
							.getLabelFontColor()));

				applyFont(textView, item.getLabelFontStyle(),
						item.getLabelFontSize());
			} else if (mode == MODE_VALUE) {
				if (item.getValueFontColor() != null)
					textView.setTextColor(parseColorOrTransparent(item
							.getValueFontColor()));
				applyFont(textView, item.getValueFontStyle(),
						item.getValueFontSize());
			}
		}
		return view;
	}

	private void setIconDrawable(ImageView icon, Drawable drawable) {
		if (drawable != null) {
			// Assumes the cached drawable is a BitmapDrawable; the bitmap is read only to get its
			// pixel size.
			Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();

			int iconHeight = bitmap.getHeight();
			int iconWidth = bitmap.getWidth();
			// The size is scaled and then truncated, so a 48x48 bitmap with a scale of 1.5 gives a
			// 72x72 px box.
			iconHeight = (int) (iconHeight * AppSettings.scale);
			iconWidth = (int) (iconWidth * AppSettings.scale);
			icon.setImageDrawable(drawable);

			// The LayoutParams class follows the parent expected in each mode: a LinearLayout in
			// label mode and a FrameLayout in value mode. Any other mode leaves the icon's
			// existing params unchanged.
			if (this.mode == MODE_LABEL) {
				// Layout params with left and right margins
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						iconWidth, iconHeight);
				params.setMargins(FormBuilder.dpToPx(10), 0,
						FormBuilder.dpToPx(10), 0);
				icon.setLayoutParams(params);

			} else if (this.mode == MODE_VALUE) {
				// Layout params with right margin
				FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
						iconWidth, iconHeight);
				params.setMargins(0, 0, FormBuilder.dpToPx(2), 0);
				params.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
				icon.setLayoutParams(params);
			}

			// CENTER_INSIDE shrinks the image to fit the computed box if needed without enlarging
			// it, and adjusted bounds keep the aspect ratio.
			icon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			icon.setAdjustViewBounds(true);
		}
	}
}
