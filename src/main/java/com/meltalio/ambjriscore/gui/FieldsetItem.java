/*
 * Styles fieldset views from a ButtonItem. A LinearLayout in separator or row mode gets a plain
 * separator color, and any other view must be a RelativeLayout container, which gets either a
 * cached image or a shaped MaterialShapeDrawable background. applyTextStyle stores that container
 * in a field, then passes to applyImageDrawable, or to applyBorderDrawable, which adds the stroke
 * and calls applyDrawable for the optional shadow. An optional ScrollOffsetState is shared: the
 * image path writes the scaled image width into it, and the container path reads it back as the
 * container width.
 */
package com.meltalio.ambjriscore.gui;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.meltalio.ambjriscore.gui.support.ScrollOffsetState;
import com.meltalio.ambjriscore.config.style.button.ButtonItem;
import com.meltalio.ambjriscore.util.AppSettings;
import com.meltalio.ambjriscore.util.cache.ImageCache;
import com.google.android.material.shape.CornerFamily;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.shape.ShapeAppearanceModel;

@SuppressLint("NewApi")
public class FieldsetItem extends BaseTextStyle implements ViewDecorator {

	/**
	 * The owner constructor leaves mode at 0, which matches neither value, so views styled through
	 * it always take the container branch.
	 */
	public static final int SEPARATOR_MODE = 1;
	public static final int ROW_MODE = 2;
	private static final String TRUE_VALUE = "true";
	private static final String FULL_STYLE = "full";

	/**
	 * Set only in the container branch of applyTextStyle, and the helper methods read it, so they
	 * must run after that assignment.
	 */
	private RelativeLayout container;

	private int mode;

	private ImageView imageView;
	private String imageUrl;

	/**
	 * When this is null, the container spans the parent's width and no offset is recorded.
	 */
	private ScrollOffsetState owner;

	public FieldsetItem(String styleName, int mode) {
		super();
		if (styleName != null) {
			this.styleName = styleName;
		}
		this.textKey = "fieldset";
		this.mode = mode;
	}

	/**
	 * Sizes the image to its bitmap's pixel size times AppSettings.scale. For example, a 100x40
	 * bitmap at scale 1.5 gives a 150x60 view, and the container and the owner's offset both
	 * become 150. A null drawable leaves the view empty and the widths unchanged. A non-null
	 * drawable must be a BitmapDrawable, or the cast fails.
	 */
	private void applyImageDrawable(Drawable drawable) {
		if (drawable != null) {
			BitmapDrawable bmp = (BitmapDrawable) drawable;
			int h = bmp.getBitmap().getHeight();
			int w = bmp.getBitmap().getWidth();
			float scale = AppSettings.scale;
			imageView.setImageDrawable(drawable);
			int actualWidth = (int) (w * scale);

			RelativeLayout.LayoutParams rll2 = new RelativeLayout.LayoutParams(
					actualWidth, (int) (h * scale));
			rll2.addRule(RelativeLayout.CENTER_HORIZONTAL);
			imageView.setLayoutParams(rll2);
			imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			imageView.setAdjustViewBounds(true);
			if (owner != null) {
				owner.setOffset(actualWidth);
				owner.setTextSize(BaseTextStyle.mediumTextSize);
			}

			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					actualWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
			container.setLayoutParams(layoutParams);
		}

	}

	/**
	 * A non-empty shadow value wraps the shape in a one-layer LayerDrawable whose bottom is inset
	 * by 10dp, which leaves space below for the 5dp shadow. Turning off clipToPadding lets drawing
	 * extend into the padding.
	 */
	private void applyDrawable(ButtonItem fieldsetItem,MaterialShapeDrawable materialShapeDrawable) {
		// Check if shadow 
		if(fieldsetItem.getShadow()!=null && !fieldsetItem.getShadow().isEmpty()){
			materialShapeDrawable.setShadowEnabled(true);
			materialShapeDrawable.setShadowCompatibilityMode(MaterialShapeDrawable.SHADOW_COMPAT_MODE_ALWAYS);
			materialShapeDrawable.setShadowElevation(FormBuilder.dpToPx(5));
			container.setClipToPadding(false);
			Drawable[] array=new Drawable[1];
			array[0]= materialShapeDrawable;
			LayerDrawable layerDrawable = new LayerDrawable(array);
			int elevation = FormBuilder.dpToPx(10);
			layerDrawable.setLayerInset(0, 
					0, 
					0, 
					0, 
					elevation
					);
			// Only API levels above 22 get the matching bottom padding, while every level keeps
			// the inset.
			if (Build.VERSION.SDK_INT > 22) {  
				layerDrawable.setPadding(0, 0, 0, elevation);
			}


			container.setBackground(layerDrawable);
		}else{
			container.setBackground(materialShapeDrawable);
		}
		//--END CHECK SHADOW
	}

	/**
	 * Adds a 1dp stroke only when a border color is given, and does so before the drawable is
	 * installed as the background.
	 */
	private void applyBorderDrawable(final ButtonItem buttonItem,MaterialShapeDrawable materialShapeDrawable) {
		if (buttonItem.getBorderColor() != null) {
			materialShapeDrawable.setStroke(FormBuilder.dpToPx(1),
					parseColorOrTransparent(buttonItem.getBorderColor()));
		}

		applyDrawable(buttonItem,materialShapeDrawable);
	}

	@Override
	protected View applyTextStyle(View view, ButtonItem buttonItem) {
		if (view instanceof LinearLayout && mode == SEPARATOR_MODE) {
			LinearLayout linearLayout = (LinearLayout) view;
			linearLayout.setBackgroundColor(parseColorOrTransparent(buttonItem
					.getSeparatorColor()));
		} else if (view instanceof LinearLayout && mode == ROW_MODE) {
			LinearLayout linearLayout = (LinearLayout) view;
			linearLayout.setBackgroundColor(parseColorOrTransparent(buttonItem
					.getSeparatorRowColor()));
		} else {

			container = (RelativeLayout) view;

			// An owner's offset, such as one set earlier from an image width, replaces the
			// full-parent width.
			int fieldsetWidthSize = ViewGroup.LayoutParams.MATCH_PARENT;
			if (owner != null) {
				fieldsetWidthSize = owner
						.getOffset();
			}
			MaterialShapeDrawable materialShapeDrawable;
			ShapeAppearanceModel.Builder shapeAppearanceModelBuilder = new ShapeAppearanceModel().toBuilder();

			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					fieldsetWidthSize, LinearLayout.LayoutParams.WRAP_CONTENT);
			container.setLayoutParams(layoutParams);

			// An image URL takes precedence, so shape, border, shadow and background color are all
			// skipped for it.
			if (buttonItem.getUrlImage() != null) {

				container.setBackgroundColor(Color.TRANSPARENT);

				imageUrl = buttonItem.getUrlImage();
				imageView = new ImageView(context);
				container.addView(imageView);

				Drawable drw = ImageCache.getCachedDrawable(imageUrl);

				applyImageDrawable(drw);

			} else {

				// Rounding applies only when cornerRadius is exactly "true". The "full" style
				// rounds all four corners, and any other style rounds only the bottom-left corner
				// by 30dp.
				if (buttonItem.getCornerRadius() != null && TRUE_VALUE.equals(buttonItem.getCornerRadius())) {
					if (buttonItem.getTypeStyle() != null && FULL_STYLE.equals(buttonItem.getTypeStyle())) {
						int cornerRadius = FormBuilder.dpToPx(3);
						if (buttonItem.getCornerRadiusValue() != null) {
							// A numeric value is scaled, so "4" at scale 2.0 gives 8. A
							// non-numeric value keeps the 3dp default.
							try {
								cornerRadius = Integer.parseInt(buttonItem
										.getCornerRadiusValue());
								cornerRadius = (int) (cornerRadius * AppSettings.scale);
							} catch (NumberFormatException e) {
							}
						}
						shapeAppearanceModelBuilder.setAllCorners(CornerFamily.ROUNDED, cornerRadius);
						materialShapeDrawable = new MaterialShapeDrawable(shapeAppearanceModelBuilder.build());
					} else {
						shapeAppearanceModelBuilder.setBottomLeftCorner(CornerFamily.ROUNDED,
								FormBuilder.dpToPx(30));
						materialShapeDrawable = new MaterialShapeDrawable(shapeAppearanceModelBuilder.build());
					}
				} else {
					materialShapeDrawable = new MaterialShapeDrawable(shapeAppearanceModelBuilder.build());
				}

				applyBorderDrawable(buttonItem,materialShapeDrawable);

				// The tint is set after the drawable is installed but still reaches the
				// background, because the same drawable object is used. Without a color, the fill
				// is transparent.
				if (buttonItem.getBackgroundColor() != null) {

					materialShapeDrawable.setTint(parseColorOrTransparent(buttonItem
							.getBackgroundColor()));
				} else {
					materialShapeDrawable.setTint(Color.TRANSPARENT);
				}

			}

		}
		return view;
	}

	public FieldsetItem(String styleName,
			ScrollOffsetState owner) {
		super();
		if (styleName != null) {
			this.styleName = styleName;
		}
		this.textKey = "fieldset";
		this.owner = owner;
	}
}
