/*
 * Styles a button from a style config: a RelativeLayout container gets a background color and
 * fixed padding, while an ImageView gets an image chosen by the button's action. applyTextStyle
 * picks the image source for the matching action, loads it from the cache by file name or decodes
 * it as Base64 bitmap data, and passes it to applyDrawable. applyDrawable sizes the image by
 * AppSettings.scale and aligns it left or right by action. It relies on imageView, which
 * applyTextStyle sets first.
 */
package com.meltalio.ambjriscore.gui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.meltalio.ambjriscore.util.cache.ImageCache;
import com.meltalio.ambjriscore.util.AppSettings;


public class ButtonItem extends BaseTextStyle implements ViewDecorator {

	/**
	 * Expand and next align right, collapse and previous align left in applyDrawable, and each
	 * selects its own image field from the config.
	 */
	public static final String ADV_EXPAND_KEY = "btn_adv_expand";
	public static final String ADV_COLLAPSE_KEY = "btn_adv_collapse";
	public static final String WIZ_NEXT_KEY = "btn_wiz_next";
	public static final String WIZ_PREV_KEY = "btn_wiz_prev";

	/**
	 * Only overwritten when the action matches and the config value is non-null, so an earlier
	 * value survives a later call on the same instance.
	 */
	private String imageSource;
	private String action;
	private ImageView imageView;

	public ButtonItem(String styleName, String action) {
		super();
		if (styleName != null) {
			this.styleName = styleName;
		}
		this.textKey = "wizard_advanced";
		this.action = action;
	}

	/**
	 * Leaves action null, so no action key matches: no image source is chosen and no alignment
	 * rule is added.
	 */
	public ButtonItem(String styleName) {
		super();
		if (styleName != null) {
			this.styleName = styleName;
		}
		this.textKey = "wizard_advanced";
	}


	private void applyDrawable(Drawable drawable) {
		if (drawable != null) {
			// The cast requires a BitmapDrawable; a 41x20 bitmap at scale 1.5 becomes 61x30 px,
			// since the int cast truncates 61.5.
			BitmapDrawable bmp = (BitmapDrawable) drawable;
			int h = bmp.getBitmap().getHeight();
			int w = bmp.getBitmap().getWidth();
			float scale = AppSettings.scale;
			imageView.setImageDrawable(drawable);
			RelativeLayout.LayoutParams rll2 = new RelativeLayout.LayoutParams(
					(int) (w * scale), (int) (h * scale));
			// An action outside the four keys gets no alignment rule, leaving the image at the
			// layout's default position.
			if (ButtonItem.ADV_EXPAND_KEY.equals(action)) {
				rll2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			} else if (ButtonItem.ADV_COLLAPSE_KEY.equals(action)) {
				rll2.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			} else if (ButtonItem.WIZ_NEXT_KEY.equals(action)) {
				rll2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			} else if (ButtonItem.WIZ_PREV_KEY.equals(action)) {
				rll2.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			}
			imageView.setLayoutParams(rll2);
			imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			imageView.setAdjustViewBounds(true);
		}
	}

	@Override
	protected View applyTextStyle(View view, com.meltalio.ambjriscore.config.style.button.ButtonItem buttonItem) {
		if (view instanceof RelativeLayout) {
			RelativeLayout layout = (RelativeLayout) view;
			if (buttonItem.getBackgroundColor() != null) {
				layout.setBackgroundColor(parseColorOrTransparent(buttonItem.getBackgroundColor()));
			}
			int vPadding = FormBuilder.dpToPx(5);
			int hPadding = FormBuilder.dpToPx(5);
			layout.setPadding(hPadding,vPadding,hPadding,vPadding);
			return layout;
		}else{
			// Any view that is not a RelativeLayout must be an ImageView, or this cast fails.
			imageView = (ImageView) view;
			if (ButtonItem.ADV_EXPAND_KEY.equals(action) && buttonItem.getAdvEspandi() != null) {
				imageSource = buttonItem.getAdvEspandi();
			} 
			if (ButtonItem.ADV_COLLAPSE_KEY.equals(action) && buttonItem.getAdvCompatta() != null) {
				imageSource = buttonItem.getAdvCompatta();
			} 
			if (ButtonItem.WIZ_NEXT_KEY.equals(action) && buttonItem.getWizardAvanti() != null) {
				imageSource = buttonItem.getWizardAvanti();
			}
			if (ButtonItem.WIZ_PREV_KEY.equals(action) && buttonItem.getWizardIndietro() != null) {
				imageSource = buttonItem.getWizardIndietro();
			}	
			// A blank or whitespace-only source leaves the image unchanged.
			if (imageSource != null
					&& !"".equals(imageSource.trim())) {
				// an image file name is loaded as a drawable, anything else is Base64 image data
				if (imageSource.matches(".*(?:jpe?g|gif|tiff?|png|bmp)$")) {
					// The match is case-sensitive and needs no dot, so "logo.PNG" takes the Base64
					// branch.
					Drawable drw = ImageCache.getCachedDrawable(imageSource);
					applyDrawable(drw);
				} else {
					// Data that is not valid Base64, or bytes that do not decode to a bitmap,
					// leave the view without an image.
					try {
						byte[] b = Base64.decode(imageSource, Base64.DEFAULT);
						Bitmap bitmap = BitmapFactory.decodeByteArray(b, 0, b.length);
						// decodeByteArray yields null for bytes that are not an image.
						if (bitmap != null) {
							Drawable drw = new BitmapDrawable(context.getResources(), bitmap);
							applyDrawable(drw);
						}
					} catch (IllegalArgumentException e) {
						// no image is applied
					}
				}
			}
		}

		// Returned whether or not an image was applied.
		return imageView;
	}
}
