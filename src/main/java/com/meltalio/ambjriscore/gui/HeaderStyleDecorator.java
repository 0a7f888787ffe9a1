/*
 * Styles the parts of a header according to the type of view passed in: a RelativeLayout
 * container, an ImageView holding the app logo, or a TextView title. The layoutMode chosen at
 * construction picks among a title bar, a centred logo, a logo at the top, or a row holding a menu
 * button. Logos and menu icons both pass through setLogoDrawable, which sizes and places them by
 * layoutMode. Menu icons come straight from ImageCache, while logos are fetched through
 * ImageLoader, whose notifyImage callback either applies the drawable or falls back to
 * showPlaceholder. Clicking the menu button closes the activity's drawer.
 */
package com.meltalio.ambjriscore.gui;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltalio.ambjriscore.BaseActivity;
import com.meltalio.ambjriscore.R;
import com.meltalio.ambjriscore.config.style.button.ButtonItem;
import com.meltalio.ambjriscore.util.Utils;
import com.meltalio.ambjriscore.util.AppSettings;
import com.meltalio.ambjriscore.util.image.ImageListener;
import com.meltalio.ambjriscore.util.image.ImageLoader;
import com.meltalio.ambjriscore.util.cache.ImageCache;

public class HeaderStyleDecorator extends BaseTextStyle implements ViewDecorator,
		ImageListener {

	public static final int LAYOUT_TOP = 1;
	public static final int LAYOUT_CENTER = 2;
	public static final int LAYOUT_TITLE = 3;
	public static final int LAYOUT_NONE = 0;
	public static final int LAYOUT_DEFAULT = LAYOUT_TOP;
	/**
	 * Defaults to 0 (LAYOUT_NONE) unless the (BaseActivity, int) constructor sets it; LAYOUT_NONE
	 * and LAYOUT_TOP both take the menu-button branch when a RelativeLayout is styled.
	 */
	private int layoutMode;
	private ImageView logoView;
	private String logoUrl;
	/**
	 * Receives a drawable in setLogoDrawable only when layoutMode is neither LAYOUT_TOP nor
	 * LAYOUT_CENTER, so the menu-button branch of applyTextStyle must have assigned it first.
	 */
	private ImageView menuButton;
	private String menuIconUrl;
	public static final int ROW_MODE_ONE = 1;
	public static final int ROW_MODE_TWO = 2;
	private BaseActivity activity;

	public HeaderStyleDecorator() {
		this.textKey = "header";

	}

	/**
	 * Scales the bitmap's pixel size by AppSettings.scale, e.g. a 100x40 bitmap at scale 2.0 gives
	 * a 200x80 view. Assumes the drawable is a BitmapDrawable; any other type fails the cast.
	 */
	private void setLogoDrawable(Drawable logoDrawable) {
		if (logoDrawable != null) {
			Bitmap logoBitmap = ((BitmapDrawable) logoDrawable).getBitmap();
			int height = logoBitmap.getHeight();
			int width = logoBitmap.getWidth();
			int logoHeight = (int) (height * AppSettings.scale);
			int logoWidth = (int) (width * AppSettings.scale);
			// LAYOUT_TOP pins the logo to the bottom centre of its parent, and LAYOUT_CENTER
			// centres it both ways; any other mode treats the drawable as the menu icon, placed at
			// the left and vertically centred.
			if (layoutMode == HeaderStyleDecorator.LAYOUT_TOP) {
				logoView.setImageDrawable(logoDrawable);
				android.widget.RelativeLayout.LayoutParams logoParam = new RelativeLayout.LayoutParams(logoWidth, logoHeight);

				logoParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				logoParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
				logoView.setLayoutParams(logoParam);
				logoView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				logoView.setAdjustViewBounds(true);
			} else if (layoutMode == HeaderStyleDecorator.LAYOUT_CENTER) {
				logoView.setImageDrawable(logoDrawable);
				// Only the centered layout caches the logo globally, so the default branch of
				// showPlaceholder can reuse it later.
				AppSettings.LOGO_DRAWABLE = logoDrawable;
				android.widget.RelativeLayout.LayoutParams logoParam = new RelativeLayout.LayoutParams(logoWidth, logoHeight);
				logoParam.addRule(RelativeLayout.CENTER_IN_PARENT);
				logoView.setLayoutParams(logoParam);
				logoView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				logoView.setAdjustViewBounds(true);

			} else {
				menuButton.setImageDrawable(logoDrawable);
				android.widget.RelativeLayout.LayoutParams menuBtnParam = new RelativeLayout.LayoutParams(logoWidth, logoHeight);
				menuBtnParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				menuBtnParam.addRule(RelativeLayout.CENTER_VERTICAL);
				menuButton.setLayoutParams(menuBtnParam);
				menuButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				menuButton.setAdjustViewBounds(true);
			}
		}
	}

	@Override
	public void showPlaceholder(int state) {
		// State 1, the retry, and every other non-zero state fall to the default branch, which
		// reuses the logo cached by a centred header if one exists; otherwise nothing changes.
		switch (state) {

		// the first load failed: retry with the alternative logo URL
		case 0:
			// Passing state 1 sends a second failure to the default branch instead of retrying
			// again, so each logo load retries once at most.
			new ImageLoader(this).load(logoUrl, 1, true);

			break;
		default:
			if (AppSettings.LOGO_DRAWABLE != null) {
				setLogoDrawable(AppSettings.LOGO_DRAWABLE);
			}
		}
	}

	/**
	 * Chooses a branch by the view's runtime type and returns the same view after styling; a view
	 * of any other type is returned untouched.
	 */
	@Override
	protected View applyTextStyle(View textView, ButtonItem style) {

		if (textView instanceof RelativeLayout) {
			RelativeLayout mView = (RelativeLayout) textView;
			if (layoutMode == LAYOUT_TITLE) {
				// The height is the row element height times AppSettings.scale, or 50 scaled when
				// absent: "40" at scale 2.0 gives 80 px, and no value at scale 1.5 gives 75 px.
				int height = style.getRowElementHeight() != null ? (int) (Integer.parseInt(style.getRowElementHeight()) * AppSettings.scale) : (int) (50 * AppSettings.scale);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
				params.gravity = Gravity.CENTER;

				mView.setLayoutParams(params);
				if (style.getBackgroundColorTitleBar() != null) {
					mView.setBackgroundColor(parseColorOrTransparent(style.getBackgroundColorTitleBar()));
				}
			} else if (layoutMode == LAYOUT_CENTER) {
				// The centred mode keeps the existing layout params and only adds 5 dp of padding
				// above and below.
				mView.setPadding(0, FormBuilder.dpToPx(5), 0, FormBuilder.dpToPx(5));
				if (style.getBackgroundColor() != null) {
					mView.setBackgroundColor(parseColorOrTransparent(style.getBackgroundColor()));
				}
			} else {
				mView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

				// The menu ImageView is tagged with Integer 1, so a later call finds the same view
				// through an equals match and reuses it instead of creating another.
				Integer mviewKey = 1;
				ImageView imageView = (ImageView) mView.findViewWithTag(mviewKey);
				if (imageView == null) {
					imageView = new ImageView(context);
					imageView.setTag(mviewKey);
				}
				Utils.setContentDesc(imageView, context.getString(R.string.accessibility_text_menu_button));
				// Stored in the field because setLogoDrawable draws into menuButton rather than
				// into a parameter.
				this.menuButton = imageView;
				if (style.getBackgroundColor() != null) {
					mView.setBackgroundColor(parseColorOrTransparent(style.getBackgroundColor()));
				} else {
					mView.setBackgroundColor(Color.TRANSPARENT);
				}

				// True only when menuIconFlag holds the text "1".
				if ("1".equals(AppSettings.menuIconFlag) && style.getMenuIconImageActivated() != null) {
					menuIconUrl = style.getMenuIconImageActivated();
					// Clearing first also detaches a reused button, since addView throws when the
					// view already has a parent.
					mView.removeAllViews();
					menuButton.setBackgroundColor(Color.TRANSPARENT);
					mView.addView(menuButton);
					// If the cache yields null, setLogoDrawable does nothing and the button stays
					// blank.
					setLogoDrawable(ImageCache.getCachedDrawable(menuIconUrl));
					menuButton.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							if (activity != null) {
								activity.closeDrawer(true);

							}
						}
					});
				} else {
					// Without the activated flag the plain menu icon is used; when that is absent
					// too, the container keeps its current children.
					if (style.getMenuIconImage() != null) {
						menuIconUrl = style.getMenuIconImage();
						mView.removeAllViews();
						menuButton.setBackgroundColor(Color.TRANSPARENT);
						mView.addView(menuButton);
						setLogoDrawable(ImageCache.getCachedDrawable(menuIconUrl));
						menuButton.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								if (activity != null) {
									activity.closeDrawer(true);

								}
							}
						});
					}
				}

			}

			return mView;
		} else if (textView instanceof ImageView) {
			// Kept so setLogoDrawable has a target when the load reports back through notifyImage.
			logoView = (ImageView) textView;
			if (layoutMode == LAYOUT_TOP || layoutMode == LAYOUT_CENTER) {
				if (style.getLogoAppUrlImage() != null) {
					// The alternative URL is stored in logoUrl for the retry in showPlaceholder.
					// menuIconUrl is reused here to hold the primary logo URL.
					logoUrl = ImageCache.resolveFallbackPath(menuIconUrl = style.getLogoAppUrlImage());
					// State 0 tags the first attempt; a null result comes back through notifyImage
					// into showPlaceholder(0).
					new ImageLoader(this).load(menuIconUrl, 0, true);
				}

			}
			return logoView;
		} else if (textView instanceof TextView) {
			// The title is centred and takes its colour, font style and size from the item; a
			// missing font colour leaves the current colour in place.
			TextView mView = (TextView) textView;
			if (style.getFontColor() != null) {
				mView.setTextColor(parseColorOrTransparent(style.getFontColor()));
			}
			applyFont(mView, style.getFontStyle(), style.getFontSize());
			mView.setGravity(Gravity.CENTER);
			return mView;

		}

		return textView;
	}

	/**
	 * this() sets textKey to "header"; layoutMode stays LAYOUT_NONE with this constructor.
	 */
	public HeaderStyleDecorator(String styleName, BaseActivity activity) {
		this();
		if (styleName != null) {
			this.styleName = styleName;
		}
		this.activity = activity;
	}

	/**
	 * This constructor leaves styleName unset.
	 */
	public HeaderStyleDecorator(BaseActivity baseActivity, int mode) {
		this();
		this.activity = baseActivity;
		this.layoutMode = mode;
	}

	/**
	 * iconType carries the state given to ImageLoader.load, 0 for the primary URL and 1 for the
	 * retry, so a null drawable leads to the matching placeholder step.
	 */
	@Override
	public void notifyImage(Drawable logoDrawable, int iconType) {
		if (logoDrawable != null) {
			setLogoDrawable(logoDrawable);
		} else {
			showPlaceholder(iconType);
		}

	}
}
