/*
 * Styles Android views from a ButtonItem settings object, choosing the treatment by the view's
 * runtime type: image views get an image loaded, text views get font, color and background for a
 * value or title role, and pagers, page indicators, header layouts, scroll views and other groups
 * get sizes and backgrounds. Images load through ImageLoader with this object as the listener. The
 * notifyImage callback then sizes the drawable into the imageView that applyTextStyle stored, so
 * an ImageView must be styled before any callback arrives.
 */
package com.meltalio.ambjriscore.gui;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.meltalio.ambjriscore.config.style.button.ButtonItem;
import com.meltalio.ambjriscore.gui.viewPageIndicator.CirclePageIndicator;
import com.meltalio.ambjriscore.util.App;
import com.meltalio.ambjriscore.util.AppSettings;
import com.meltalio.ambjriscore.util.Utils;
import com.meltalio.ambjriscore.util.cache.ImageCache;
import com.meltalio.ambjriscore.util.image.ImageListener;
import com.meltalio.ambjriscore.util.image.ImageLoader;

public class InfoWidget extends BaseTextStyle implements ViewDecorator, ImageListener {

	private static final String DEFAULT_ICON = "icon_back@2x.png";

	public static final int MODE_A = 0;

	public static final int MODE_B = 1;

	public final static int MODE_C = 1;

	/**
	 * styleType picks which ButtonItem fields applyTextStyle reads; constructors that don't set it
	 * leave 0, which is TYPE_VALUE.
	 */
	public static final int TYPE_VALUE = 0;
	public static final int TYPE_TITLE = 1;
	public static final int TYPE_HEADER = 2;

	private int styleType;
	/**
	 * When set, this URL takes precedence over settings.getUrlImage() for non-title images.
	 */
	private String fallbackUrl;
	private ImageView imageView;

	/**
	 * This is the URL loaded for non-title images, and notifyImage reuses it as the cache key.
	 */
	private String imageUrl;

	/**
	 * When 1, the loaded image is shown at half size.
	 */
	private int compact = 0;

	static {
		// Java allows a static block to assign fields declared later, and the fields have no
		// initializers of their own, so these values remain. For example, scale 2.0 gives
		// pagerWidth 540 and groupWidth 440.
		pagerWidth = (int) (270.0F * AppSettings.scale);
		groupWidth = (int) (AppSettings.scale * 220.0F);
	}

	public static int pagerWidth;

	public static int groupWidth;
	
	/**
	 * @param styles name of the style, kept only when not null
	 */
	public InfoWidget(String styles) {
		super();
		if (styles != null) {
			this.styleName = styles;
		}
		this.textKey = "widget_map";
	}

	/**
	 * @param compact 1 shows the loaded image at half size
	 * @param styles name of the style, kept only when not null
	 */
	public InfoWidget(int compact, String styles) {
		super();
		if (styles != null) {
			this.styleName = styles;
		}
		this.textKey = "widget_map";
		this.compact = compact;

	}

	/**
	 * @param style name of the style
	 * @param urlImage image used instead of the style's image url
	 */
	public InfoWidget(String style, String urlImage) {
		// Chaining keeps styleName and textKey handled as in the single-argument constructor.
		this(style);
		this.fallbackUrl = urlImage;
	}

	/**
	 * @param style name of the style
	 * @param urlImage image used instead of the style's image url
	 * @param compact 1 shows the loaded image at half size
	 */
	public InfoWidget(String style, String urlImage, int compact) {
		this(style);
		this.fallbackUrl = urlImage;
		this.compact = compact;
	}

	/**
	 * @param style name of the style
	 * @param styleType Type (TITLE,VALUE,HEADER)
	 */
	public InfoWidget(String style, int styleType) {
		this(style);
		this.styleType = styleType;
	}

	
	/**
	 * A missing image is left to the listener's default placeholder handling.
	 */
	@Override
	public void showPlaceholder(int index) {
		ImageListener.super.showPlaceholder(index);
	}

	@Override
	protected View applyTextStyle(View textView, ButtonItem settings) {

		if (textView instanceof ImageView) {
			imageView = (ImageView) textView;

			// Title images and their parent are made visible, since 0 is View.VISIBLE. If the
			// parent is null or not a ViewGroup, the exception is swallowed and loading still goes
			// ahead.
			if (styleType == TYPE_TITLE) {
				((ImageView) textView).setVisibility(0);
				try {
					((ViewGroup) imageView.getParent()).setVisibility(0);
				} catch (Exception e) {

				}

				// The left-corner URL is used when present; otherwise the bundled default icon is
				// loaded.
				String url = DEFAULT_ICON;
				ImageLoader loader = new ImageLoader(this);
				if (settings.getImageUrlLeftCorner() != null) {
					url = settings.getImageUrlLeftCorner();
					loader.load(url);
				} else {
					loader.load(url);
				}

			} else {
				// Precedence is fallbackUrl, then the settings URL. If both are null, the field
				// keeps any value from an earlier call, and that URL is loaded again.
				if (fallbackUrl != null) {
					imageUrl = fallbackUrl;
				} else if (settings.getUrlImage() != null) {
					imageUrl = settings.getUrlImage();
				}

				if (imageUrl != null) {
					ImageLoader loader = new ImageLoader(this);
					loader.load(imageUrl);
				}
			}

			// Returning here keeps an ImageView out of the later type checks.
			return imageView;
		}

		if (textView instanceof TextView) {
			TextView field = (TextView) textView;
			// The regular font is set first, and applyFont may then change its style and size.
			// TYPE_HEADER text views get only this typeface.
			Typeface tf = ThemeManager.getInstance().getRegularFont();
			field.setTypeface(tf);

			if (styleType == TYPE_VALUE) {
				if (settings.getValueFontColor() != null)
					field.setTextColor(parseColorOrTransparent(settings.getValueFontColor()));
				applyFont(field, settings.getValueFontStyle(), settings.getValueFontSize());
				if (settings.getValueBackgroundColor() != null)
					field.setBackgroundColor(parseColorOrTransparent(settings.getValueBackgroundColor()));
			} else if (styleType == TYPE_TITLE) {
				if (settings.getTitleFontColor() != null)
					field.setTextColor(parseColorOrTransparent(settings.getTitleFontColor()));
				applyFont(field, settings.getTitleFontStyle(), settings.getTitleFontSize());
				if (settings.getTitleBackgroundColor() != null)
					field.setBackgroundColor(parseColorOrTransparent(settings.getTitleBackgroundColor()));
			}

			return field;
		}

		// ViewPager and HorizontalScrollView are ViewGroups, so these checks must stay above the
		// generic ViewGroup branch or they would get its fixed width instead.
		if (textView instanceof ViewPager) {
			ViewPager mPager = (ViewPager) textView;
			// The width follows orientation (size in portrait, altSize otherwise), and pagerWidth
			// is passed as the height.
			mPager.setLayoutParams(new LinearLayout.LayoutParams(
					Utils.isPortrait(App.getCurrentActivity()) ? AppSettings.size : AppSettings.altSize, pagerWidth));

			if (settings.getBackgroundColor() != null)
				mPager.setBackgroundColor(parseColorOrTransparent(settings.getBackgroundColor()));
			return mPager;
		}
		
		if (textView instanceof CirclePageIndicator) {
			CirclePageIndicator pageIndicator = (CirclePageIndicator) textView;
			pageIndicator
					.setLayoutParams(new LinearLayout.LayoutParams(
							Utils.isPortrait(App
									.getCurrentActivity()) ? AppSettings.size
									: AppSettings.altSize,
							LinearLayout.LayoutParams.WRAP_CONTENT));

			// This gives 5dp vertical padding, a 5dp circle radius and a 2dp stroke, each scaled
			// by density.
			pageIndicator.setPadding(0, FormBuilder.dpToPx(5), 0, FormBuilder.dpToPx(5));
			pageIndicator.setRadius(AppSettings.density * 5.0F);
			pageIndicator.setStrokeWidth(AppSettings.density * 2.0F);

			if (settings.getIndicatorFillColor() != null)
				pageIndicator.setFillColor(parseColorOrTransparent(settings
						.getIndicatorFillColor()));

			if (settings.getIndicatorStrokeColor() != null)
				pageIndicator.setStrokeColor(parseColorOrTransparent(settings
						.getIndicatorStrokeColor()));
			
			if (settings.getIndicatorBackgroundColor() != null)
				pageIndicator.setPageColor(parseColorOrTransparent(settings
						.getIndicatorBackgroundColor()));

			if (settings.getBackgroundColor() != null)
				pageIndicator.setBackgroundColor(parseColorOrTransparent(settings
						.getBackgroundColor()));


			return pageIndicator;
		}
		
		// Only header-type LinearLayouts take this branch; other LinearLayouts fall through to the
		// generic ViewGroup branch. Unlike the other branches, the header color is not
		// null-checked here.
		if (styleType == TYPE_HEADER && textView instanceof LinearLayout) {
			textView.setBackgroundColor(parseColorOrTransparent(settings
					.getBackgroundColorHeader()));
			return textView;
		}
		
		if (textView instanceof HorizontalScrollView) {
			HorizontalScrollView groupView = (HorizontalScrollView) textView;
			if (settings.getBackgroundColor() != null)
				groupView.setBackgroundColor(parseColorOrTransparent(settings.getBackgroundColor()));
			return groupView;
		}	
		
		if (textView instanceof ViewGroup) {
			ViewGroup groupView = (ViewGroup) textView;
			// Groups become groupWidth wide and fill the parent's height.
			ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(groupWidth, ViewGroup.LayoutParams.MATCH_PARENT);
			groupView.setLayoutParams(params);
			if (settings.getBackgroundColor() != null)
				groupView.setBackgroundColor(parseColorOrTransparent(settings.getBackgroundColor()));
			return groupView;
		}		


		// Views of any unmatched type are returned untouched.
		return textView;
		
	}

	@Override
	public void notifyImage(Drawable drawable, int revisionCode) {
		// Non-title images ignore the delivered drawable and read the cache under imageUrl, while
		// title images use the delivered one. revisionCode is not used.
		if (styleType != TYPE_TITLE) {
			setScaledDrawable(ImageCache.getCachedDrawable(imageUrl));
		} else {
			setScaledDrawable(drawable);
		}
	}

	/**
	 * Both sides are multiplied by AppSettings.scale and truncated to int by the compound
	 * assignment, then halved when compact is 1. For example, a 100x50 bitmap at scale 2 becomes
	 * 200x100, or 100x50 when compact. The drawable must be a BitmapDrawable; null changes
	 * nothing.
	 */
	private void setScaledDrawable(Drawable image) {
		if (image != null) {
			Bitmap bitmap = ((BitmapDrawable) image).getBitmap();
			int height = bitmap.getHeight();
			int width = bitmap.getWidth();
			height *= AppSettings.scale;
			width *= AppSettings.scale;

			if (compact == 1) {
				height *= 0.5;
				width *= 0.5;
			}

			imageView.setImageDrawable(image);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
			imageView.setLayoutParams(layoutParams);
			imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			imageView.setAdjustViewBounds(true);
		}
	}

}
