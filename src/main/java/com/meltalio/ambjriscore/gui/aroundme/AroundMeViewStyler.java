/*
 * Styles the views of an around-me screen from a ButtonItem, choosing colours, fonts, padding and
 * layout rules by the view's class and then by the mode given at construction. applyTextStyle, an
 * override of BaseTextStyle, does the styling; for an ImageView it stores the view and an icon
 * URL, loads the drawable from ImageCache and hands it to applyIconDrawable, which sizes and
 * places it. The imageView and iconUrl fields carry state between these calls, so an instance
 * stays tied to the views it has styled.
 */
package com.meltalio.ambjriscore.gui.aroundme;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltalio.ambjriscore.gui.BaseTextStyle;
import com.meltalio.ambjriscore.gui.FormBuilder;
import com.meltalio.ambjriscore.gui.ViewDecorator;
import com.meltalio.ambjriscore.config.style.button.ButtonItem;
import com.meltalio.ambjriscore.util.AppSettings;
import com.meltalio.ambjriscore.util.cache.ImageCache;

public class AroundMeViewStyler extends BaseTextStyle implements ViewDecorator {
	
	public static final int MODE_TITLE = 0;
	public static final int MODE_BOTTOM = 1;
	public static final int MODE_ICON = 2;
	public static final int MODE_BUTTONS = 3;

	/**
	 * A second set of mode values that reuses the numbers above: MODE_HEADER equals MODE_BOTTOM,
	 * MODE_TEXT equals MODE_ICON and MODE_PICKER equals MODE_BUTTONS, so a branch written for one
	 * also runs for its twin.
	 */
	public static final int MODE_HEADER = 1;
	public static final int MODE_PICKER = 3;
	/**
	 * The only value not shared with the first set; it selects the picker icon URL and the
	 * screen-centred pin placement.
	 */
	public static final int MODE_PICKER_ME = 4;
	public static final int MODE_TEXT = 2;
	
	public static final int DEFAULT_MODE = MODE_TITLE;
	public static final int DEFAULT_STYLE = 0;

	/**
	 * Stays 0, which is MODE_TITLE, when the one-argument constructor is used.
	 */
	private int	mode;
	private boolean centered;
	
	/**
	 * Kept across calls: when the current style gives no URL for the mode, the URL from an earlier
	 * call is loaded again.
	 */
	private String iconUrl;
	/**
	 * Set by applyTextStyle just before applyIconDrawable reads it, so that order is required.
	 */
	private ImageView imageView;

	/**
	 * Only the four-argument constructor sets these, and only the MODE_PICKER_ME placement reads
	 * them.
	 */
	private int screenWidth = 0;
	private int screenHeight = 0;

	public AroundMeViewStyler(String style) {
		super();
		// A null style keeps whatever styleName the base class already holds.
		if (style != null) {
			styleName = style;
		}

		textKey = "aroundme";
	}
	
	public AroundMeViewStyler(String style, int mode) {
		this(style);
		this.mode = mode;
	}

	public AroundMeViewStyler(String style, int mode, boolean centered) {
		this(style);
		this.mode = mode;
		this.centered = centered;
	}

	public AroundMeViewStyler(String style, int mode, int screenWidth, int screenHeight) {
		this(style, mode);
		this.screenWidth = screenWidth;
		this.screenHeight = screenHeight;
	}

	// Scales the drawable and lays out the image view according to the mode.
	private void applyIconDrawable(Drawable bitmap) {
		if (bitmap != null) {
			// The cast needs a BitmapDrawable; any other Drawable type throws ClassCastException
			// here.
			Bitmap logoBitmap = ((BitmapDrawable) bitmap).getBitmap();
			int originalHeight = logoBitmap.getHeight();
			int originalWidth = logoBitmap.getWidth();
			float percent = AppSettings.scale;
			// The size is the bitmap size times AppSettings.scale, truncated toward zero; a
			// scale of 1.5 turns a 40x30 bitmap into 60x45.
			int height = (int) (originalHeight * percent);
			int width = (int) (originalWidth * percent);

			imageView.setImageDrawable(bitmap);
			if (mode == MODE_TITLE) {
				RelativeLayout.LayoutParams iconPanelParams = new RelativeLayout.LayoutParams(width, height);
				
				if (centered) {
					iconPanelParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
					// Leaves 20dp below the centred icon; the right-aligned case keeps zero
					// margins.
					iconPanelParams.setMargins(0, 0, 0, FormBuilder.dpToPx(20));
				} else {
					iconPanelParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				}
				
				imageView.setLayoutParams(iconPanelParams);
			} else if (mode == MODE_PICKER_ME) {
				RelativeLayout.LayoutParams iconPanelParams = new RelativeLayout.LayoutParams(width, height);
				// Centres the pin horizontally with its bottom at the middle of the screen.
				int mapTop = screenHeight/2 - height;
				// With a 1080x1920 screen and a 60x90 pin, the top margin is 960 - 90 = 870 and
				// the left margin is 540 - 30 = 510.
				int mapLeft = screenWidth/2 - width/2;
				iconPanelParams.setMargins(mapLeft, mapTop, 0, 0);
				imageView.setLayoutParams(iconPanelParams);
			}
			// Runs in every mode, including those that leave the view's existing layout params in
			// place.
			imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			imageView.setAdjustViewBounds(true);

		}
	}

	@Override
	protected View applyTextStyle(View view, ButtonItem style) {
		if (view instanceof LinearLayout) {
			LinearLayout linearLayout = (LinearLayout) view;
			// Only mode value 2 (MODE_TEXT, which equals MODE_ICON) colours a LinearLayout.
			if (mode == MODE_TEXT) {
				if (style.getBackgroundColor() != null ) {
					linearLayout.setBackgroundColor(parseColorOrTransparent(style.getBackgroundColor()));
				}
			}
			return linearLayout;
		}
		if (view instanceof RelativeLayout) {
			RelativeLayout relativeLayout = (RelativeLayout) view;
			if (mode == MODE_TITLE) {
				if (style.getTitleBackgroundColor() != null)
					relativeLayout.setBackgroundColor(parseColorOrTransparent(style.getTitleBackgroundColor()));
			} else if (mode == MODE_BOTTOM) {
				if (style.getBottomBackgroundColor() != null ) {
					relativeLayout.setBackgroundColor(parseColorOrTransparent(style.getBottomBackgroundColor()));
				}
			} else if (mode == MODE_BUTTONS) {
				if (style.getButtonsBackgroundColor() != null ) {
					relativeLayout.setBackgroundColor(parseColorOrTransparent(style.getButtonsBackgroundColor()));
				}
			}
			return relativeLayout;
		}
		else if (view instanceof TextView) {
			TextView textView = (TextView) view;
			final int padding = 5;
			final int padding_big = padding * 2;

			// 5dp and 10dp converted to pixels; a title gets only the 10dp left inset, bottom text
			// gets 10dp left and 5dp on the other sides.
			final int padding_ = FormBuilder.dpToPx(padding);
			final int padding_big_ = FormBuilder.dpToPx(padding_big);
			
			textView.setSingleLine(true);
			textView.setEllipsize(TextUtils.TruncateAt.END);

			if (mode == MODE_TITLE) {
				textView.setPadding(padding_big_, 0, 0, 0);

				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				params.addRule(RelativeLayout.CENTER_VERTICAL);
				textView.setLayoutParams(params);
				
				if (style.getTitleFontColor() != null) 
					textView.setTextColor(parseColorOrTransparent(style.getTitleFontColor()));
				applyFont(textView, style.getTitleFontStyle(), style.getTitleFontSize());
			} else if (mode == MODE_BOTTOM) {
				textView.setPadding(padding_big_, padding_, padding_, padding_);

				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				params.addRule(RelativeLayout.CENTER_VERTICAL);
				textView.setLayoutParams(params);
				
				if (style.getBottomFontColor() != null) 
					textView.setTextColor(parseColorOrTransparent(style.getBottomFontColor()));
				applyFont(textView, style.getBottomFontStyle(), style.getBottomFontSize());
			}  else if (mode == MODE_TEXT || mode == MODE_BUTTONS) {
				// Colour and size fall back to the header values when the text values are null;
				// the font style has no such fallback.
				if (style.getTextFontColor() != null) 
					textView.setTextColor(parseColorOrTransparent(style.getTextFontColor()));
				else if (style.getHeaderFontColor() != null)
					textView.setTextColor(parseColorOrTransparent(style.getHeaderFontColor()));
				
				String fontSize = style.getTextFontSize()!=null ? style.getTextFontSize() : style.getHeaderFontSize();
				applyFont(textView, style.getTextFontStyle(), fontSize);
				
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				if (mode == MODE_TEXT)
					params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
				params.addRule(RelativeLayout.CENTER_VERTICAL, -1);
				textView.setLayoutParams(params);
			}
			return textView;
		} else if (view instanceof ImageView) {
			imageView = (ImageView) view;
			
			if (mode == MODE_TITLE) {
				String icon_url_img = style.getIconUrlImage();
				if (icon_url_img != null)
					iconUrl = style.getIconUrlImage();
			} else if (mode == MODE_PICKER_ME) {
				String pickerMeUrlImage = style.getPickerMeUrlImage();
				if (pickerMeUrlImage != null) 
					iconUrl = style.getPickerMeUrlImage();
			}
			
			// The cache is read on every ImageView call, even when the URL was kept from an
			// earlier call.
			if (iconUrl != null) {
				Drawable logoDrawable = (ImageCache.readDrawable(iconUrl));
				applyIconDrawable(logoDrawable);
			}
			
			return imageView;
		}
		// Any other view class is returned unstyled.
		return view;
	}

}
