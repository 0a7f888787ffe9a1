/*
 * Styles menu rows by taking a view that already exists and changing it according to the viewType
 * fixed at construction. Colors, fonts and image URLs come from a ButtonItem settings object.
 * applyTextStyle branches on viewType, casts the view to the layout class that branch expects, and
 * returns the same view. Some branches pick up images synchronously from ImageCache. The
 * background-image branch starts an ImageLoader and keeps its view in a field so that the
 * notifyImage callback can fill it later. Instance state is shared across calls: imageUrl is
 * overwritten by several branches, and scaledWidth, once set, widens the left padding of child
 * text rows.
 */
package com.meltalio.ambjriscore.gui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltalio.ambjriscore.R;
import com.meltalio.ambjriscore.config.style.button.ButtonItem;
import com.meltalio.ambjriscore.util.AppSettings;
import com.meltalio.ambjriscore.util.Utils;
import com.meltalio.ambjriscore.util.cache.ImageCache;
import com.meltalio.ambjriscore.util.image.ImageListener;
import com.meltalio.ambjriscore.util.image.ImageLoader;

public class MenuItemView extends BaseTextStyle implements ViewDecorator,
                    ImageListener {
    /**
     * Codes 5 to 17 pick branches in applyTextStyle, except TYPE_TITLE, which is only passed to
     * applyTextSize as a size key.
     */
    public static final int TYPE_SCALED_IMAGE = 5;
    public static final int TYPE_MENU_BACKGROUND = 6;
    public static final int TYPE_MENU_ARROW = 7;
    public static final int TYPE_SUBMENU = 8;
    public static final int TYPE_COLOR_BAR = 9;
    public static final int TYPE_SEARCH_FIELD = 10;
    public static final int TYPE_TITLE = 11;
    public static final int TYPE_SEPARATOR = 12;
    public static final int TYPE_SEARCH_IMAGE = 13;
    public static final int TYPE_IMAGE = 14;
    public static final int TYPE_AVATAR = 15;
    public static final int TYPE_BACKGROUND_IMAGE = 16;
    public static final int TYPE_LAST_ITEM = 17;

    /**
     * BACK_HOME_ACTION and CLOSE_AND_RECALL_ACTION serve as view tags for finding the search
     * field's EditText and clear icon. CLOSE_LIBRARY_ACTION serves as a viewType and selects the
     * text-row branch.
     */
    public static final int BACK_HOME_ACTION = 2;
    public static final int CLOSE_AND_RECALL_ACTION = 3;
    public static final int CLOSE_LIBRARY_ACTION = 4;

    /**
     * Set by the constructor for image types. The submenu, arrow and menu-background branches
     * overwrite it. The arrow branch does not reset it first, so when neither arrow URL is
     * configured, the previous value is looked up again.
     */
    private String imageUrl;
    private int viewType;
    private boolean isGroup;
    /**
     * Pixel width of a row's leading icon. It is either passed in or computed by the
     * TYPE_SCALED_IMAGE branch. While it is 0, child text rows fall back to a fixed padding.
     */
    private int scaledWidth;
    /**
     * Stored by the TYPE_BACKGROUND_IMAGE branch so that notifyImage, which runs when the
     * ImageLoader finishes, knows which view to fill.
     */
    private ImageView backgroundImageView ;



    /**
     * A null styleName keeps whatever styleName the base class set. Every instance uses the "menu"
     * text key.
     */
    public MenuItemView(String styleName) {
        super();
        if (styleName != null)
            this.styleName = styleName;
        this.textKey = "menu";
    }

    public MenuItemView(String styleName, int viewType) {
        this(styleName);
        this.viewType = viewType;
    }

    public MenuItemView(String styleName, int viewType, String imageUrl) {
        this(styleName, viewType);
        this.imageUrl = imageUrl;
    }

    public MenuItemView(String styleName, int viewType,
                        boolean isGroup) {
        this(styleName, viewType);
        this.isGroup = isGroup;
    }

    public MenuItemView(String styleName, int viewType,
                        boolean isGroup, int scaledWidth) {
        this(styleName, viewType, isGroup);
        this.scaledWidth = scaledWidth;
    }

    /**
     * Unknown viewTypes fall through and return the view unchanged. Each branch assumes a concrete
     * view class, so passing a view of another class raises ClassCastException on the cast.
     * Settings that are null leave the matching property as it was.
     */
    @Override
    protected View applyTextStyle(View decoratedView, ButtonItem appSettings) {
        if (viewType == TYPE_AVATAR) {
            LinearLayout layout = (LinearLayout)decoratedView;
            if (appSettings.getAvatarBackground() != null)
            {
                layout.setBackgroundColor(BaseTextStyle.parseColorOrTransparent(appSettings.getAvatarBackground()));
            }
        } else if (viewType == TYPE_LAST_ITEM) {
            // Group font color, title-sized text and the theme's regular font, regardless of any
            // font settings in appSettings.
            TextView tv = (TextView)decoratedView;
            if (appSettings.getFontColorGroup() != null)
            {
                tv.setTextColor(BaseTextStyle.parseColorOrTransparent(appSettings.getFontColorGroup()));
            }
                BaseTextStyle.applyTextSize(tv, TYPE_TITLE);
                Typeface typeface = ThemeManager.getInstance().getRegularFont();
                tv.setTypeface(typeface);
        } else if (viewType == TYPE_BACKGROUND_IMAGE) {
            // Loading is asynchronous. This branch returns immediately and the image arrives later
            // through notifyImage.
            backgroundImageView = (ImageView)decoratedView;
            if (appSettings.getBackgroundImageUrl()!= null)
            {
                new ImageLoader(MenuItemView.this).
                        load(appSettings.getBackgroundImageUrl());
            }
            return backgroundImageView;
        }
            else if (viewType==TYPE_IMAGE) {
            // A value that Utils does not treat as an image file is decoded as Base64 bitmap
            // bytes. Any other value is looked up in ImageCache, and nothing is set if it isn't
            // cached.
            ImageView imageView = (ImageView)decoratedView;
            if (this.imageUrl != null) {
                // the value holds inline Base64 image data instead of an image reference
                if (Utils.isNotImageFile(this.imageUrl)) {
                   // Base64.decode throws IllegalArgumentException on malformed input.
                   // BitmapFactory returns null for bytes it cannot decode, which clears the
                   // image.
                   byte[] imageAsBytes = Base64.decode(this.imageUrl, android.util.Base64.DEFAULT);
                   imageView.setImageBitmap(BitmapFactory.decodeByteArray(imageAsBytes, 0, imageAsBytes.length));
                } else {
                    setImageIfPresent(imageView, ImageCache.getCachedDrawable(this.imageUrl));
                }
            }
            }
            else if (viewType == TYPE_SEPARATOR) {
            LinearLayout linearLayout = (LinearLayout)decoratedView;
            // Only the exact, case-sensitive value "enable" turns on the separator color. The
            // layout is left unchanged when the color is absent.
            if (appSettings.getSeparatorRow() != null && "enable".equals(appSettings.getSeparatorRow())) {
                if (appSettings.getSeparatorRowColor() != null)
                    linearLayout.setBackgroundColor(BaseTextStyle.parseColorOrTransparent(appSettings.getSeparatorRowColor()));
            }
        } else if (viewType == TYPE_SEARCH_IMAGE) {
            RelativeLayout rl = (RelativeLayout)decoratedView;
            if (appSettings.getSearchImageUrl() != null) {
                String urlSearchImage = appSettings.getSearchImageUrl();
                // Every call appends another ImageView to the layout before the cached search icon
                // is placed at the left.
                ImageView imageView = new ImageView(context);
                rl.addView(imageView);
                setLeftImage(ImageCache.getCachedDrawable(urlSearchImage), imageView);
            }
        } else if (viewType == TYPE_SEARCH_FIELD) {
            RelativeLayout rl = (RelativeLayout)decoratedView;
            rl.setGravity(Gravity.CENTER_VERTICAL);
            Drawable drawable;
            // Both children are found by tag. If either is missing, only the layout's vertical
            // centering is applied.
            EditText editText = (EditText)rl.findViewWithTag(BACK_HOME_ACTION);
            ImageView imageView = (ImageView)rl.findViewWithTag(CLOSE_AND_RECALL_ACTION);
            if (editText != null && imageView != null) {
                editText.setInputType(524289);
                editText.setSingleLine(true);
                editText.setMaxLines(1);
                editText.setEllipsize(TextUtils.TruncateAt.END);
                editText.setHorizontallyScrolling(true);
                // The field fills the parent, inset 20 dp on the left. The clear icon is placed at
                // the right but starts INVISIBLE.
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                layoutParams.setMargins(FormBuilder.dpToPx(20), 0, 0, 0);
                editText.setLayoutParams(layoutParams);
                drawable = context.getResources().getDrawable(R.drawable.cancel);
                imageView.setImageDrawable(drawable);
                layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                imageView.setLayoutParams(layoutParams);
                imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                imageView.setAdjustViewBounds(true);
                imageView.setVisibility(View.INVISIBLE);
                layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                // The left margin reuses the mediumTextSize value as a pixel count, and the other
                // three sides use 5 dp.
                layoutParams.setMargins(BaseTextStyle.mediumTextSize, FormBuilder.dpToPx(5), FormBuilder.dpToPx(5), FormBuilder.dpToPx(5));
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                rl.setLayoutParams(layoutParams);
                if (appSettings.getTextFontColor() != null)
                    editText.setTextColor(BaseTextStyle.parseColorOrTransparent(appSettings.getTextFontColor()));
                BaseTextStyle.applyFont(editText, appSettings.getTextFontStyle(), appSettings.getTextFontSize());
                // Two layers form the field background: a filled rectangle in the section
                // background color, then a zero-width (hairline) stroke in the section bar color.
                // A missing color makes a layer transparent.
                drawable = new ShapeDrawable(new RectShape());
                ((ShapeDrawable)drawable).getPaint().setColor(appSettings.getSectionBackgroundColor() != null ? BaseTextStyle.parseColorOrTransparent(appSettings.getSectionBackgroundColor()) : Color.TRANSPARENT);
                ((ShapeDrawable)drawable).getPaint().setStyle(Paint.Style.FILL);
                Drawable drawable1 = new ShapeDrawable(new RectShape());
                ((ShapeDrawable)drawable1).getPaint().setColor(appSettings.getSectionBarBackgroundColor() != null ?
                        BaseTextStyle.parseColorOrTransparent(appSettings.getSectionBarBackgroundColor()) :
                        Color.TRANSPARENT);
                ((ShapeDrawable)drawable1).getPaint().setStyle(Paint.Style.STROKE);
                // This padding sits on the stroke layer. Because View.setBackground applies a
                // drawable's padding to the view, the text ends up inset 10 dp horizontally and 7
                // dp vertically.
                int vertPadding = FormBuilder.dpToPx(7);
                int horzPadding = FormBuilder.dpToPx(10);

                ((ShapeDrawable)drawable1).getPaint().setStrokeWidth(0f);
                ((ShapeDrawable)drawable1).setPadding(horzPadding, vertPadding, horzPadding, vertPadding);
                Drawable array[] = new Drawable[2];
                array[0] = drawable;
                array[1] = drawable1;
                LayerDrawable layerDrawable = new LayerDrawable(array);
                editText.setBackground(layerDrawable);
            }
        } else if (viewType == TYPE_COLOR_BAR) {
            LinearLayout linearLayout = (LinearLayout)decoratedView;
            if (appSettings.getBackgroundColor()!= null)
            {
                linearLayout.setBackgroundColor(BaseTextStyle.parseColorOrTransparent(appSettings.getBackgroundColor()));
            }
        } else if (viewType == TYPE_SUBMENU){
            RelativeLayout rl = (RelativeLayout)decoratedView;
            // Reset so that only this branch's settings decide the image. A group row prefers the
            // "first" submenu image and otherwise falls back to the plain one. For example,
            // isGroup with a null first URL and a submenu URL "s" uses "s".
            imageUrl = null;
            if (isGroup && appSettings.getUrlButtonSubmenuFirst() != null)
            {
                imageUrl = appSettings.getUrlButtonSubmenuFirst();
            }
            else if (appSettings.getUrlButtonSubmenu() != null)
            {
                imageUrl = appSettings.getUrlButtonSubmenu();
            }
            // An empty string counts as no image, which leads to the child background color branch
            // instead.
            if (imageUrl != null && !"".equals(imageUrl))
            {

                ImageView imageView = null;
                boolean hasSubmenuImage = false;
                // The first ImageView child is reused, so repeated decoration does not stack
                // images. A new one is added only when none exists.
                for (int i = 0; i < rl.getChildCount(); i++) {
                    if (rl.getChildAt(i) instanceof ImageView)
                    {
                        imageView = (ImageView)rl.getChildAt(i);
                        hasSubmenuImage = true;
                        break;
                    }
                }
                if (!hasSubmenuImage)
                {
                    imageView = new ImageView(context);
                    rl.addView(imageView);
                }
                // The background is cleared before the cache lookup, so a URL that isn't cached
                // leaves the row transparent with no image.
                rl.setBackgroundColor(Color.TRANSPARENT);
                setFullSizeImage(ImageCache.getCachedDrawable(imageUrl), imageView);
            }
            else if (appSettings.getBackgroundColorChild() != null)
            {
                // Without an image, all children are removed and only the child background color
                // shows.
                rl.removeAllViews();
                rl.setBackgroundColor(BaseTextStyle.parseColorOrTransparent(appSettings.getBackgroundColorChild()));
            }
        } else if (viewType == TYPE_MENU_ARROW) {
            ImageView imageView = (ImageView)decoratedView;
            // A group row gets the "opened" arrow if configured, and otherwise the "closed" arrow.
            if (isGroup && appSettings.getUrlArrowMenuOpened() != null)
            {
                imageUrl = appSettings.getUrlArrowMenuOpened();
            }
            else if (appSettings.getUrlArrowMenuClosed() != null)
            {
                imageUrl = appSettings.getUrlArrowMenuClosed();
            }
            if (imageUrl != null)
            {

                Drawable drawable = ImageCache.getCachedDrawable(imageUrl);
                if (drawable != null)
                {

                    // The cached drawable is assumed to be a BitmapDrawable. Its size is scaled by
                    // AppSettings.scale, so a 24×16 bitmap at scale 2.0 becomes 48×32,
                    // right-aligned with a 10 dp right margin.
                    Bitmap bitmap = ((BitmapDrawable)drawable).getBitmap();
                    float imageHeight = bitmap.getHeight();
                    float imageWidth = bitmap.getWidth();
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                            (int)(imageWidth * AppSettings.scale),
                            (int)(imageHeight * AppSettings.scale));
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    layoutParams.setMargins(0, 0, FormBuilder.dpToPx(10), 0);
                    imageView.setLayoutParams(layoutParams);
                    imageView.setImageDrawable(drawable);
                }
            }
        } else if (viewType == TYPE_MENU_BACKGROUND) {
            RelativeLayout rl = (RelativeLayout)decoratedView;
            if (appSettings.getBackgroundColorGroup() != null) {
                rl.setBackgroundColor(BaseTextStyle.parseColorOrTransparent(appSettings.getBackgroundColorGroup()));
            }
            if (appSettings.getUrlButtonMenu() != null)
            {
                imageUrl = appSettings.getUrlButtonMenu();
                // Because rl is a RelativeLayout and not an ImageView, applyBackground sets the
                // cached drawable as the view's background, drawn over the group color set just
                // before.
                applyBackground(ImageCache.getCachedDrawable(imageUrl), rl);
            }
            if (isGroup && appSettings.getUrlArrowMenuClosed() != null)
            {
                // the group arrow image is tagged with 1
                ImageView imageView = (ImageView) rl.findViewWithTag(1);
                if (imageView == null) {
                    imageView = new ImageView(context);
                    imageView.setTag(1);
                    rl.addView(imageView);
                    imageUrl = appSettings.getUrlArrowMenuClosed();
                    // The accessibility description is set even when the arrow image is not cached
                    // and the view stays empty.
                    Utils.setContentDesc(imageView, context.getString(R.string.accessibility_text_menu_open_childs));

                    Drawable drawable = ImageCache.getCachedDrawable(imageUrl);
                    if (drawable != null)
                    {

                        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                        float imageHeight = bitmap.getHeight();
                        float imageWidth = bitmap.getWidth();
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                                (int) (imageWidth * AppSettings.scale),
                                (int) (imageHeight * AppSettings.scale));
                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        layoutParams.setMargins(0, 0, FormBuilder.dpToPx(10), 0);
                        imageView.setLayoutParams(layoutParams);
                        imageView.setImageDrawable(drawable);
                    }
                } else {
                    imageView.setVisibility(View.VISIBLE);
                }
            } else {
                // Non-group rows, or rows with no closed-arrow URL, hide any previously added
                // arrow with GONE so that it takes no space.
                ImageView imageView = (ImageView) rl.findViewWithTag(1);
                if (imageView != null)
                    imageView.setVisibility(View.GONE);
            }

        } else if (viewType == TYPE_SCALED_IMAGE) {
            ImageView imageView = (ImageView)decoratedView;
            Drawable drawable;
            // The drawable for imageUrl is cast to BitmapDrawable to read its size.
            drawable = ImageCache.getCachedDrawable(imageUrl);
            Bitmap bitmap = ((BitmapDrawable)drawable).getBitmap();
            float imageHeight = bitmap.getHeight();
            float imageWidth = bitmap.getWidth();
            // Stored for later padding. For example, a 30-pixel-wide bitmap at scale 1.5 gives a
            // scaledWidth of 45.
            scaledWidth = (int)(imageWidth * AppSettings.scale);
            ((ImageView)decoratedView).setImageDrawable(drawable);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    scaledWidth,
                    (int)(imageHeight * AppSettings.scale));
            layoutParams.setMargins(FormBuilder.dpToPx(10), 0, 0, 0);
            imageView.setLayoutParams(layoutParams);
        } else if (viewType == CLOSE_LIBRARY_ACTION) {
            // Text rows. Group rows get a 10 dp indent and group colors, and default to bold when
            // no group font style is given. Child rows use the function font settings.
            TextView tv = (TextView)decoratedView;
            if (isGroup) {
                tv.setPadding(FormBuilder.dpToPx(10), 0, 0, 0);
                if (appSettings.getFontColorGroup() != null) {
                    tv.setTextColor(BaseTextStyle.parseColorOrTransparent(appSettings.getFontColorGroup()));
                }
                if (appSettings.getFontStyleGroup() == null) {
                    BaseTextStyle.applyFont(tv, "bold", appSettings.getFontSizeGroup());
                } else {
                    BaseTextStyle.applyFont(tv, appSettings.getFontStyleGroup(), appSettings.getFontSizeGroup());
                }
            } else {
                // Child text is indented past the icon. If dpToPx(20) returned 40, a 45-pixel icon
                // would give 85 pixels of left padding. Without an icon width the indent is a
                // fixed 50 dp.
                tv.setPadding(
                        scaledWidth > 0 ?
                                FormBuilder.dpToPx(20) + scaledWidth :
                                FormBuilder.dpToPx(50),
                                0, 0, 0);
                if (appSettings.getFontColorFunction() != null)
                {
                    tv.setTextColor(BaseTextStyle.parseColorOrTransparent(appSettings.getFontColorFunction()));
                }
                BaseTextStyle.applyFont(tv, appSettings.getFontStyleFunction(), appSettings.getFontSizeFunction());
                }
            }
        return decoratedView;
    }

    /**
     * Does nothing when the drawable isn't cached. An ImageView gets the drawable as content,
     * sized to the bitmap times AppSettings.scale using LinearLayout params. Any other view gets
     * the drawable as its background.
     */
    private void applyBackground(Drawable drawable, View decoratedView) {
        if (drawable != null && decoratedView != null) {
            if (decoratedView instanceof ImageView) {
                ImageView imageView = (ImageView)decoratedView;
                Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                float imageHeight = bitmap.getHeight();
                float imageWidth = bitmap.getWidth();
                ((ImageView) decoratedView).setImageDrawable(drawable);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        (int) (imageWidth * AppSettings.scale),
                        (int) (imageHeight * AppSettings.scale));
                imageView.setLayoutParams(layoutParams);
            } else {
                decoratedView.setBackground(drawable);
            }
        }
    }

    /**
     * Stretches the drawable with FIT_XY to fill the RelativeLayout parent, ignoring its aspect
     * ratio. A null drawable changes nothing.
     */
    private void setFullSizeImage(Drawable drawable, ImageView imageView) {
        if (drawable != null) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            imageView.setLayoutParams(layoutParams);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setImageDrawable(drawable);
        }
    }

    /**
     * Left-aligned, vertically centered icon sized to the bitmap times AppSettings.scale, with a 5
     * dp left margin. A null drawable leaves the ImageView empty and unsized.
     */
    private void setLeftImage(Drawable drawable, ImageView imageView) {
        if (drawable != null) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            float imageHeight = bitmap.getHeight();
            float imageWidth = bitmap.getWidth();
            imageView.setImageDrawable(drawable);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    (int) (imageWidth * AppSettings.scale),
                    (int) (imageHeight * AppSettings.scale));
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            layoutParams.setMargins(FormBuilder.dpToPx(5), 0, 0, 0);
            imageView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Leaves any existing image in place when the cache has no entry.
     */
    private void setImageIfPresent(ImageView imageView, Drawable drawable) {
        if (drawable != null) {
            imageView.setImageDrawable(drawable);
        }
    }

    /**
     * Failed loads are ignored, so the background view keeps whatever it showed before.
     */
    @Override
    public void showPlaceholder(int responseCode) {

    }

    /**
     * Returns 0 until a width has been passed in or computed by the TYPE_SCALED_IMAGE branch.
     */
    public int getScaledWidth() {
        return scaledWidth;
    }

    /** The side menu's name for decorate. */
    public View apply(View view) {
        return decorate(view);
    }

    @Override
    public void notifyImage(Drawable drawable, int position) {
        if (drawable != null) {
            Bitmap bitmap = ((BitmapDrawable)drawable).getBitmap();
            float imageHeight = bitmap.getHeight();
            float imageWidth = bitmap.getWidth();
            backgroundImageView.setImageDrawable(drawable);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            backgroundImageView.setLayoutParams(layoutParams);
            backgroundImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        }
    }
}
