/*
 * Styles the parts of a signature form field (a RelativeLayout container, a SignatureView drawing
 * area, a LinearLayout line and a TextView label) from a ButtonItem style and a mode fixed at
 * construction. applyTextStyle is called once per part and picks its branch from the view's
 * runtime type. In non-image modes the container branch stores the scaled width and height in
 * fields, and the SignatureView and line branches then read them. The container must therefore be
 * styled before those parts, or they are sized from zero. In image mode the container instead
 * takes the size of a cached picture through setSignatureImage.
 */
package com.meltalio.ambjriscore.gui.signature;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltalio.ambjriscore.gui.ThemeManager;
import com.meltalio.ambjriscore.gui.FormBuilder;
import com.meltalio.ambjriscore.gui.ViewDecorator;
import com.meltalio.ambjriscore.gui.BaseTextStyle;
import com.meltalio.ambjriscore.util.AppSettings;
import com.meltalio.ambjriscore.util.cache.ImageCache;
import com.meltalio.ambjriscore.protocol.model.FormField;
import com.meltalio.ambjriscore.config.style.button.ButtonItem;

public class SignatureWidget extends BaseTextStyle implements ViewDecorator {
    public static final int STYLE_PLAIN = 1;
    public static final int STYLE_DEFAULT = STYLE_PLAIN;
    public static final int STYLE_BOTTOM_RIGHT = 2;
    public static final int STYLE_IMAGE = 3;
    public static final int STYLE_BUTTON = 4;
    public static final int STYLE_TOP_RIGHT_TEXT = 5;
    /**
     * Pixel sizes, set only by the non-image container branch; they stay 0 until that branch runs.
     */
    int width = 0;
    int height = 0;
    private FormField layoutConfig;
    private String imageUrl;
    /**
     * With the two-argument constructor this stays 0, which matches no STYLE constant, so every
     * branch takes its default path.
     */
    private int mode;
    private ImageView imageView;

    private RelativeLayout container;

    public SignatureWidget(String sStyle, FormField layoutConfig) {
        super();
        // A null style name leaves the styleName inherited from BaseTextStyle unchanged.
        if (sStyle != null)
            this.styleName = sStyle;
        textKey = "widget_signature";
        this.layoutConfig = layoutConfig;
    }

    public SignatureWidget(String sStyle, FormField layoutConfig, int mode) {
        this(sStyle, layoutConfig);
        this.mode = mode;
        // 3 and 4 are STYLE_IMAGE and STYLE_BUTTON, and both switch the label to the button text
        // key.
        if (mode == 3 || mode == 4) {
            textKey = "widget_signature_button";
        }
    }

    @Override
    protected View applyTextStyle(View currentView, ButtonItem style) {
        if (currentView instanceof RelativeLayout) {
            RelativeLayout containerRef = (RelativeLayout) currentView;
            this.container = containerRef;
            if (STYLE_IMAGE == mode) {
                // Tag 1 lets a repeated call find the image view it already added and reuse it
                // instead of adding a second one.
                this.imageView = (ImageView) containerRef.findViewWithTag(1);
                if (imageView == null) {
                    imageView = new ImageView(context);
                    imageView.setTag(1);
                    containerRef.addView(imageView);
                }
                if (style.getUrlImage() != null) {
                    // The URL is kept in imageUrl as a side effect. If the cache returns null,
                    // setSignatureImage does nothing, and no background colour is applied either,
                    // because that else-if runs only when there is no URL.
                    Drawable tmpImage = ImageCache.getCachedDrawable(this.imageUrl = style.getUrlImage());

                    setSignatureImage(tmpImage);
                } else if (style.getBackgroundColor() != null) {
                    this.imageView.setBackgroundColor(parseColorOrTransparent(style.getBackgroundColor()));
                }
            } else {
                // Integer.valueOf throws NumberFormatException for a percentage string that is not
                // a decimal integer. For example, "50" at AppSettings.scale 2.0 ends as 100 before
                // fitting.
                width = Integer.valueOf(layoutConfig.getWidthPerc());
                height = Integer.valueOf(layoutConfig.getHeightPerc());
                width = (int) (width * AppSettings.scale);
                height = (int) (height * AppSettings.scale);
                // width comes from the first adjustment, height from a second one using the adjusted width
                width = fitToScreen(width, height)[0];
                height = fitToScreen(width, height)[1];
                // LinearLayout params are used, so the container is expected to sit inside a
                // LinearLayout.
                LinearLayout.LayoutParams lpLinearLayout = new LinearLayout.LayoutParams(width, height);
                containerRef.setLayoutParams(lpLinearLayout);
                if (style.getBackgroundColor() != null) {
                    this.container.setBackgroundColor(parseColorOrTransparent(style.getBackgroundColor()));
                }
            }
            return container;
        } else if (currentView instanceof SignatureView) {
            SignatureView sigView = (SignatureView) currentView;
            // The drawing area gets 70% of the container width at full height, for example 400 px
            // wide gives 280 px. The line below uses the same figure, so the two match.
            RelativeLayout.LayoutParams lpSignature = new RelativeLayout.LayoutParams((int) (width * 0.70), height);
            sigView.setLayoutParams(lpSignature);
            if (style.getBackgroundColor() != null) {
                sigView.setBgColor(parseColorOrTransparent(style.getBackgroundColor()));
            }
            if (style.getIndicatorStrokeColor() != null) {
                sigView.setSigColor(parseColorOrTransparent(style.getIndicatorStrokeColor()));
            }
            return sigView;
        } else if (currentView instanceof LinearLayout) {
            LinearLayout line = (LinearLayout) currentView;
            // In bottom-right mode the line view wraps its content in the bottom-right corner, 20
            // dp above the bottom, and is coloured from backgroundColor.
            if (mode == STYLE_BOTTOM_RIGHT) {
                RelativeLayout.LayoutParams lpLine = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lpLine.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                lpLine.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                lpLine.setMargins(0, 0, 0, FormBuilder.dpToPx(20));
                line.setGravity(Gravity.RIGHT);
                line.setLayoutParams(lpLine);
                if (style.getBackgroundColor() != null) {
                    line.setBackgroundColor(parseColorOrTransparent(style.getBackgroundColor()));
                }
            } else {
                // Otherwise it becomes a 2 dp underline as wide as the drawing area, inset 10 dp
                // from the left and 20 dp from the bottom, and coloured from
                // indicatorBackgroundColor.
                int lineWidth = (int) (width * 0.70);
                RelativeLayout.LayoutParams lpLine = new RelativeLayout.LayoutParams(lineWidth, FormBuilder.dpToPx(2));
                lpLine.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                lpLine.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                lpLine.setMargins(FormBuilder.dpToPx(10), 0, 0, FormBuilder.dpToPx(20));
                line.setLayoutParams(lpLine);
                if (style.getIndicatorBackgroundColor() != null) {
                    line.setBackgroundColor(parseColorOrTransparent(style.getIndicatorBackgroundColor()));
                }
            }
            return line;
        } else if (currentView instanceof TextView) {
            TextView label = (TextView) currentView;
            // In this mode the style colours swap roles: indicatorBackgroundColor fills the label
            // and backgroundColor colours its text, while the font and size 18 are fixed rather
            // than read from the style.
            if (STYLE_TOP_RIGHT_TEXT == mode) {

                RelativeLayout.LayoutParams lpTextLabel = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lpTextLabel.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                lpTextLabel.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                lpTextLabel.setMargins(0, FormBuilder.dpToPx(10), 0, 0);
                label.setPadding(FormBuilder.dpToPx(10), 0, FormBuilder.dpToPx(10), 0);
                label.setLayoutParams(lpTextLabel);
                if (style.getIndicatorBackgroundColor() != null) {
                    label.setBackgroundColor(parseColorOrTransparent(style.getIndicatorBackgroundColor()));
                }
                if (style.getBackgroundColor() != null) {
                    label.setTextColor(parseColorOrTransparent(style.getBackgroundColor()));
                }
                label.setTypeface(ThemeManager.getInstance().getRegularFont());
                BaseTextStyle.applyTextSize(label, 18);

                return label;
            } else {
                // Otherwise the label is centred in the container and its colour, font style and
                // size all come from the style.
                RelativeLayout.LayoutParams lpTextLabel = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lpTextLabel.addRule(RelativeLayout.CENTER_IN_PARENT);
                label.setLayoutParams(lpTextLabel);
                if (style.getFontColor() != null) {
                    label.setTextColor(parseColorOrTransparent(style.getFontColor()));
                }
                BaseTextStyle.applyFont(label, style.getFontStyle(), style.getFontSize());
                return label;
            }
        } else {
            // Views of any other type pass through unchanged.
            return currentView;
        }
    }

    /**
     * Sizes the image view, and the container if one is set, to the bitmap's pixel size times
     * AppSettings.scale; for example, 120x60 at scale 1.5 gives 180x90. A null drawable changes
     * nothing. The drawable must be a BitmapDrawable, or the cast throws ClassCastException.
     */
    private void setSignatureImage(Drawable tmpImage) {
        if (tmpImage != null) {
            float scale = AppSettings.scale;
            Bitmap imageBitmap = ((BitmapDrawable) tmpImage).getBitmap();
            int h = imageBitmap.getHeight();
            int w = imageBitmap.getWidth();

            h = (int) (h * scale);
            w = (int) (w * scale);
            this.imageView.setImageDrawable(tmpImage);
            RelativeLayout.LayoutParams lpImage = new RelativeLayout.LayoutParams(w, h);
            this.imageView.setLayoutParams(lpImage);
            // CENTER_INSIDE keeps the aspect ratio and only shrinks the image to fit, and
            // adjustViewBounds lets the view bounds follow that ratio.
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            imageView.setAdjustViewBounds(true);
            // The container is replaced with the scaled image size here, overriding any size given
            // by the form's width and height percentages.
            if (container != null) {
                LinearLayout.LayoutParams lpLinearLayout = new LinearLayout.LayoutParams(w, h);
                this.container.setLayoutParams(lpLinearLayout);
            }
        }
    }
}
